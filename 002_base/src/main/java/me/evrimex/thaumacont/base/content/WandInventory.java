/*
 * Pays vis from the wands a player carries: the first casting wand in the inventory (hotbar
 * first) that can pay every cost pays it all. Costs are centivis and are scaled like any cost
 * paid through a wand.
 */
package me.evrimex.thaumacont.base.content;

import java.util.LinkedHashMap;

import me.evrimex.thaumacont.base.aspect.Aspect;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class WandInventory {
    private WandInventory() {
    }

    public static boolean consume(ServerPlayer player, LinkedHashMap<Aspect, Integer> centivis) {
        var inventory = player.m_150109_();
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            ItemStack stack = inventory.m_8020_(slot);
            if (stack.m_41720_() instanceof CastingWandItem wand
                    && wand.consumeForPlayer(stack, player, centivis, false, true, false)) {
                return wand.consumeForPlayer(stack, player, centivis, false, true, true);
            }
        }
        return false;
    }
}
