// Stand-in for Create's SequencedAssemblySubCategory: how one step of a sequenced assembly is drawn in JEI; called members only.
package com.simibubi.create.compat.jei.category.sequencedAssembly;

public abstract class SequencedAssemblySubCategory {
    private final int width;

    protected SequencedAssemblySubCategory(int width) { this.width = width; }

    public int getWidth() { return width; }
}
