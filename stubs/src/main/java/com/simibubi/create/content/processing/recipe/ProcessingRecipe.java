// Stand-in for Create's ProcessingRecipe; called members only.
package com.simibubi.create.content.processing.recipe;

public abstract class ProcessingRecipe {
}
