/*
 * Reads the item's own getRunicCharge for each stack and returns it from the inherited
 * intrinsicRunicCharge query.
 */
package me.evrimex.thaumacont.base.api;

import me.evrimex.thaumacont.base.content.RunicGear;

import net.minecraft.world.item.ItemStack;

/**
 * Intrinsic warded shield API.
 */
public interface IRunicArmor extends RunicGear {
    int getRunicCharge(ItemStack stack);

    @Override
    default int intrinsicRunicCharge(ItemStack stack)
    {
        return getRunicCharge(stack);
    }
}
