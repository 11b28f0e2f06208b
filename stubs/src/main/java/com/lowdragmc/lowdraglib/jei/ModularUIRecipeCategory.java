// Stand-in for LowDragLib's ModularUIRecipeCategory: a JEI category drawn by LowDragLib widgets; called members only.
package com.lowdragmc.lowdraglib.jei;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.recipe.RecipeIngredientRole;

public abstract class ModularUIRecipeCategory<T> {
    /** Adds a widget's slot to the JEI layout. */
    public static void addJEISlot(IRecipeLayoutBuilder builder, RecipeIngredientRole role, int x, int y) { builder.addSlot(role, x, y); }
}
