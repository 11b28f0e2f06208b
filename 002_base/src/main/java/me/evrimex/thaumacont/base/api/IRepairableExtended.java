/*
 * Makes the inherited beforeVisRepair call go straight to the item's own doRepair, passing stack,
 * player and vis through unchanged.
 */
package me.evrimex.thaumacont.base.api;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface IRepairableExtended extends IRepairable {
    boolean doRepair(ItemStack stack, Player player, int vis);

    @Override
    default boolean beforeVisRepair(ItemStack stack, Player player, int vis)
    {
        return doRepair(stack, player, vis);
    }
}
