/*
 * IC2's crafting recipes can ask for a fluid (a cell or any container holding it) through IC2's
 * own fluid ingredient class; inference cannot value such a slot, so those recipes are skipped.
 */
package me.evrimex.thaumacont.base.compat.recipe;

import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;

public final class Ic2CraftingInputs {
    private Ic2CraftingInputs() {}

    public static boolean hasFluidInput(Recipe<?> recipe) {
        for (Ingredient ingredient : recipe.m_7527_()) {
            Class<?> type = ingredient.getClass();
            if (type.getName().startsWith("ic2.") && type.getSimpleName().contains("Fluid")) return true;
        }
        return false;
    }
}
