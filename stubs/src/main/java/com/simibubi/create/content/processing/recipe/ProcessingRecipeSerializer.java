// Stand-in for Create's ProcessingRecipeSerializer; called members only.
package com.simibubi.create.content.processing.recipe;

public class ProcessingRecipeSerializer {
}
