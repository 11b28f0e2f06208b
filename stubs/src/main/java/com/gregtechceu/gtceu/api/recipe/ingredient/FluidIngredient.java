// Stand-in for GregTech CEu's FluidIngredient: an amount of a fluid a recipe takes; called members only.
package com.gregtechceu.gtceu.api.recipe.ingredient;

import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;

public record FluidIngredient(FluidStack stack) {
    public static FluidIngredient of(Fluid fluid, int amount) { return new FluidIngredient(new FluidStack(fluid, amount)); }
}
