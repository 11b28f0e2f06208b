// Stand-in for IndustrialCraft 2's RecipeInputFluidContainer: the list of empty fluid containers that recipes accept; called members only.
package ic2.core.recipe.input;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class RecipeInputFluidContainer {
    private static volatile List<ItemStack> containerItems;

    /** Built once; here the empty bucket, the one container the fluid handler knows. */
    public static List<ItemStack> getContainerItems() {
        if (containerItems == null) containerItems = List.of(new ItemStack(Items.f_42446_));
        return containerItems;
    }
}
