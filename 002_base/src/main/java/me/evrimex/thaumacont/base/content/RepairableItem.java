/*
 * Gear that the repair enchantment and vis-powered repair may mend. beforeVisRepair lets the item
 * do its own repair first (or refuse): true lets the standard repair go ahead.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface RepairableItem {
    default boolean beforeVisRepair(ItemStack stack, Player player, int vis) {
        return true;
    }
}
