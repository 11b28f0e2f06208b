// Stand-in for Create's SequencedAssemblyRecipe; called members only.
package com.simibubi.create.content.processing.sequenced;

public class SequencedAssemblyRecipe {
}
