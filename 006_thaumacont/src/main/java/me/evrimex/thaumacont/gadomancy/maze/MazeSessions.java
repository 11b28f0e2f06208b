/*
 * Who went through an additional eldritch portal and when: a player who has just travelled does
 * not travel again for five seconds, so that arriving on a portal does not send them straight
 * back. The record is forgotten when the server stops.
 */
package me.evrimex.thaumacont.gadomancy.maze;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.evrimex.thaumacont.base.content.EldritchPortalTravel;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStoppedEvent;

public final class MazeSessions {
    public static final int COOLDOWN = 100;
    private static final Map<UUID, Long> LAST = new ConcurrentHashMap<>();

    public static void register() {
        MinecraftForge.EVENT_BUS.addListener((ServerStoppedEvent event) -> LAST.clear());
    }

    /** Sends the player through, unless they travelled within the cooldown. */
    public static boolean enter(ServerPlayer player) {
        long now = player.m_9236_().m_46467_();
        Long last = LAST.get(player.m_20148_());
        if (last != null && now - last < COOLDOWN && now >= last) return false;
        if (!EldritchPortalTravel.travel(player)) return false;
        LAST.put(player.m_20148_(), player.m_9236_().m_46467_());
        return true;
    }

    private MazeSessions() {
    }
}
