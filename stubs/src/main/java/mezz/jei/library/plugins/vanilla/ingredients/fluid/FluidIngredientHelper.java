// Stand-in for JEI's FluidIngredientHelper: what JEI knows of fluid ingredients; called members only.
package mezz.jei.library.plugins.vanilla.ingredients.fluid;

import net.minecraftforge.fluids.FluidStack;

public class FluidIngredientHelper<T> {
    /** A fluid ingredient is shown when it holds some fluid. */
    public boolean isValidIngredient(T ingredient) { return ingredient instanceof FluidStack fluid && !fluid.isEmpty(); }
}
