/*
 * The time between two focus casts, per player and per side: begin starts a cooldown of the
 * given milliseconds and is true only when the previous one has run out; clear ends it at once.
 */
package me.evrimex.thaumacont.base.content;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Player;

public final class WandCooldowns {
    private static final Map<String, Long> READY_AT = new ConcurrentHashMap<>();

    private WandCooldowns() {
    }

    private static String key(Player player) {
        UUID id = player.m_20148_();
        return (player.m_9236_().f_46443_ ? "client:" : "server:") + id;
    }

    public static boolean begin(Player player, int millis) {
        long now = System.currentTimeMillis();
        String key = key(player);
        Long ready = READY_AT.get(key);
        if (ready != null && ready > now) return false;
        READY_AT.put(key, now + Math.max(0, millis));
        return true;
    }

    public static void clear(Player player) {
        READY_AT.remove(key(player));
    }
}
