/*
 * Reports whether a player carries a RevealingGear item. A null player never does. The check looks
 * at the m_21205_ stack, then each stack from m_6168_, then every slot of every Curios handler,
 * and stops at the first match.
 */
package me.evrimex.thaumacont.concilium;

import me.evrimex.thaumacont.base.content.RevealingGear;

import net.minecraft.world.entity.player.Player;

import top.theillusivec4.curios.api.CuriosApi;

final class ConciliumRevealing {
    static boolean hasGoggles(Player player) {
        if (player == null) return false;
        if (player.m_21205_().m_41720_() instanceof RevealingGear) return true;
        for (var stack : player.m_6168_())
            if (stack.m_41720_() instanceof RevealingGear) return true;
        // A player with no Curios inventory resolves to an empty Optional, which gives false.
        return CuriosApi.getCuriosInventory(player).resolve()
                .map(inventory -> inventory.getCurios().values().stream()
                        .anyMatch(handler -> {
                            var stacks = handler.getStacks();
                            for (int i = 0; i < stacks.getSlots(); i++)
                                if (stacks.getStackInSlot(i).m_41720_() instanceof RevealingGear) return true;
                            return false;
                        }))
                .orElse(false);
    }
}
