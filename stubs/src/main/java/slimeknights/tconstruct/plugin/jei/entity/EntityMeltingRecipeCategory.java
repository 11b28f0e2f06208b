// Stand-in for Tinkers' Construct's EntityMeltingRecipeCategory: a JEI page of entities melted in a smeltery; nothing is laid out; called members only.
package slimeknights.tconstruct.plugin.jei.entity;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.recipe.IFocusGroup;

public class EntityMeltingRecipeCategory {
    public void setRecipe(IRecipeLayoutBuilder builder, Object recipe, IFocusGroup focuses) {}
}
