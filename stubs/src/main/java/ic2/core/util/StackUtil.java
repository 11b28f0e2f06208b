// Stand-in for IndustrialCraft 2's StackUtil: item stack comparisons; called members only.
package ic2.core.util;

import net.minecraft.world.item.ItemStack;

public final class StackUtil {
    private StackUtil() {}

    /** Same item and the same tag. */
    public static boolean checkItemEqualityStrict(ItemStack a, ItemStack b) {
        return ItemStack.m_150942_(a, b);
    }
}
