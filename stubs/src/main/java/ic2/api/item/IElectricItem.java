// Stand-in for IndustrialCraft 2's IElectricItem: an item that stores EU; called members only.
package ic2.api.item;

import net.minecraft.world.item.ItemStack;

public interface IElectricItem {
    /** Whether others may draw EU out of the item (batteries), not only put it in. */
    boolean canProvideEnergy(ItemStack stack);

    double getMaxCharge(ItemStack stack);

    /** The lowest power tier a charger needs to fill the item. */
    int getTier(ItemStack stack);

    /** The most EU moved in or out in one operation, unless the caller ignores the limit. */
    double getTransferLimit(ItemStack stack);
}
