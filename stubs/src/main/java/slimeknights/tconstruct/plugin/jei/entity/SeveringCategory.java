// Stand-in for Tinkers' Construct's SeveringCategory: a JEI page of severing drops; nothing is laid out; called members only.
package slimeknights.tconstruct.plugin.jei.entity;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.recipe.IFocusGroup;

public class SeveringCategory {
    public void setRecipe(IRecipeLayoutBuilder builder, Object recipe, IFocusGroup focuses) {}
}
