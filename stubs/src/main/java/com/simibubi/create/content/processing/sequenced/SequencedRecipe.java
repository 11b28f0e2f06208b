// Stand-in for Create's SequencedRecipe: one step of a sequenced assembly; called members only.
package com.simibubi.create.content.processing.sequenced;

import com.simibubi.create.content.processing.recipe.ProcessingRecipe;

public record SequencedRecipe<T extends ProcessingRecipe<?>>(T wrapped) {
    public T getRecipe() { return wrapped; }
}
