// Stand-in for IndustrialCraft 2's batteries and crystals: an item that stores EU and gives it out again.
package ic2.core.item;

import ic2.api.item.IElectricItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemBattery extends Item implements IElectricItem {
    private final double capacity;
    private final double transferLimit;
    private final int tier;

    public ItemBattery(double capacity, double transferLimit, int tier) {
        super(new Item.Properties().m_41487_(1));
        this.capacity = capacity;
        this.transferLimit = transferLimit;
        this.tier = tier;
    }

    @Override public boolean canProvideEnergy(ItemStack stack) { return true; }
    @Override public double getMaxCharge(ItemStack stack) { return capacity; }
    @Override public int getTier(ItemStack stack) { return tier; }
    @Override public double getTransferLimit(ItemStack stack) { return transferLimit; }
}
