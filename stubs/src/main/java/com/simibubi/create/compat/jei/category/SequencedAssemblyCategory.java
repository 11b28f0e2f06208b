// Stand-in for Create's SequencedAssemblyCategory: the JEI page of sequenced assemblies; called members only.
package com.simibubi.create.compat.jei.category;

import mezz.jei.api.gui.drawable.IDrawable;

public class SequencedAssemblyCategory {
    private final IDrawable background;

    public SequencedAssemblyCategory(IDrawable background) { this.background = background; }

    public IDrawable getBackground() { return background; }
}
