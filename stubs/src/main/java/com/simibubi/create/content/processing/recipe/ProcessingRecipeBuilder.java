// Stand-in for Create's ProcessingRecipeBuilder; called members only.
package com.simibubi.create.content.processing.recipe;

public class ProcessingRecipeBuilder {
}
