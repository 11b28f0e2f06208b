/*
 * Item base whose runic charge is fixed at construction and reported the same for every stack,
 * whatever that stack holds.
 */
package me.evrimex.thaumacont.base.api;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Convenience base class for intrinsic shields.
 *
 */
public class ItemRunic extends Item implements IRunicArmor {

    private final int charge;

    public ItemRunic(Properties properties, int charge) {
        super(properties);

        // Zero is accepted. Only negative charges are rejected, and that happens before the field
        // is assigned.
        if (charge < 0) {
            throw new IllegalArgumentException("Negative shield");
        }

        this.charge = charge;
    }

    @Override
    public int getRunicCharge(ItemStack stack) {
        return charge;
    }
}
