/*
 * The warped tumor infusion: while carried it draws the player's temporary warp into itself, one
 * point each time it is maintained, and holds it in the player's data; when the tumor goes the
 * held warp comes back as temporary warp.
 */
package me.evrimex.thaumacont.horizons.vat;

import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.PlayerKnowledge.WarpKind;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class WarpTumor {
    static final String HELD = "thaumacont_horizons:tumor_warp";

    private WarpTumor() {}

    public static void absorb(Player player) {
        if (!(player instanceof ServerPlayer server) || server.m_20194_() == null) return;
        boolean taken = KnowledgeSavedData.get(server.m_20194_()).update(server, bound -> 0, knowledge -> {
            if (knowledge.warp(WarpKind.TEMPORARY) <= 0) return false;
            knowledge.changeWarp(WarpKind.TEMPORARY, -1);
            return true;
        });
        if (taken) player.getPersistentData().m_128405_(HELD, player.getPersistentData().m_128451_(HELD) + 1);
    }

    public static void release(Player player) {
        int held = player.getPersistentData().m_128451_(HELD);
        if (held <= 0 || !(player instanceof ServerPlayer server) || server.m_20194_() == null) return;
        player.getPersistentData().m_128473_(HELD);
        KnowledgeSavedData.get(server.m_20194_()).addWarp(server, bound -> 0, WarpKind.TEMPORARY, held);
    }
}
