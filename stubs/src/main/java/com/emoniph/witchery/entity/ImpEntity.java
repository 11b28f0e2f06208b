// Stand-in for Witchery's ImpEntity: the imp that deals in contracts; called members only.
package com.emoniph.witchery.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ImpEntity {
    /** Works a player's contract; the stand-in has no contracts to activate. */
    public void workContract(Player player, ItemStack contract) {}
}
