// Stand-in for IndustrialCraft 2's IBasicMachineRecipeManager: item in, item stacks out; called members only.
package ic2.api.recipe;

import java.util.Collection;
import net.minecraft.world.item.ItemStack;

public interface IBasicMachineRecipeManager extends IMachineRecipeManager<IRecipeInput, Collection<ItemStack>, ItemStack> {
}
