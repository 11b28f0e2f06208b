// Stand-in for Create's SequencedAssemblyCategory: the JEI page of sequenced assemblies; called members only.
package com.simibubi.create.compat.jei.category;

import java.util.List;

import com.simibubi.create.compat.jei.category.sequencedAssembly.SequencedAssemblySubCategory;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;
import com.simibubi.create.content.processing.sequenced.SequencedRecipe;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import net.minecraft.network.chat.Component;

public class SequencedAssemblyCategory {
    private final IDrawable background;

    public SequencedAssemblyCategory(IDrawable background) { this.background = background; }

    public IDrawable getBackground() { return background; }

    /** How a step is drawn: each step here as one 20-pixel slot. */
    private SequencedAssemblySubCategory getSubCategory(SequencedRecipe<?> recipe) { return new SequencedAssemblySubCategory(20) {}; }

    /** The tooltip under the mouse; the stand-in adds none. */
    public List<Component> getTooltipStrings(SequencedAssemblyRecipe recipe, IRecipeSlotsView slots, double mouseX, double mouseY) { return List.of(); }
}
