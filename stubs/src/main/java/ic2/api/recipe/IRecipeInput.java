// Stand-in for IndustrialCraft 2's IRecipeInput: what a machine recipe takes in; called members only.
package ic2.api.recipe;

import net.minecraft.world.item.ItemStack;

public interface IRecipeInput {
    boolean matches(ItemStack stack);

    int getAmount();
}
