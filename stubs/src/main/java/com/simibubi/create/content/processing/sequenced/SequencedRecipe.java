// Stand-in for Create's SequencedRecipe; called members only.
package com.simibubi.create.content.processing.sequenced;

public class SequencedRecipe {
}
