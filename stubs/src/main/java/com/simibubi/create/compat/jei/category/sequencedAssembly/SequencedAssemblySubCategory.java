// Stand-in for Create's SequencedAssemblySubCategory; called members only.
package com.simibubi.create.compat.jei.category.sequencedAssembly;

public abstract class SequencedAssemblySubCategory {
}
