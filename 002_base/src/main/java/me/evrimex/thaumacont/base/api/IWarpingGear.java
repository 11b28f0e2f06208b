/*
 * Sends the inherited warp query, with the same stack and player, to the item's getWarp and
 * returns its amount unchanged.
 */
package me.evrimex.thaumacont.base.api;

import me.evrimex.thaumacont.base.content.WarpingGear;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface IWarpingGear extends WarpingGear {
    int getWarp(ItemStack stack, Player player);

    @Override
    default int warp(ItemStack stack, Player player)
    {
        return getWarp(stack, player);
    }
}
