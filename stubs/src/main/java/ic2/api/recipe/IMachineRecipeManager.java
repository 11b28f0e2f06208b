// Stand-in for IndustrialCraft 2's IMachineRecipeManager: a machine's recipes; called members only.
package ic2.api.recipe;

import net.minecraft.nbt.CompoundTag;

public interface IMachineRecipeManager<I, O, A> {
    /** Adds a recipe; false when one for the same input is there and replace is not set. */
    boolean addRecipe(I input, O output, CompoundTag metadata, boolean replace);

    /** The recipe for input, or null; acceptTest only asks whether the machine would take it. */
    MachineRecipeResult<I, O, A> apply(A input, boolean acceptTest);
}
