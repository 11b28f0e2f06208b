/*
 * Keeps traveling trunks with their owners across worlds. When a player changes dimension,
 * respawns in another dimension or logs in, every trunk of theirs that is following them (not
 * told to stay) in the level they left, or waiting from before, is moved to their
 * side: its saved state is carried into the player's new level and the old trunk is removed. A
 * trunk that could not be placed (its owner gone again) waits here until the owner next appears;
 * waiting trunks are forgotten when the server stops.
 */
package me.evrimex.thaumacont.base.content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

public final class TravelingTrunkFollowers {
    private static final Map<UUID, List<CompoundTag>> WAITING = new HashMap<>();

    private TravelingTrunkFollowers() {}

    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) follow(player, event.getFrom());
    }

    public static void respawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player)
            for (ServerLevel from : player.f_8924_.m_129785_()) follow(player, from.m_46472_());
    }

    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) follow(player, null);
    }

    /** Gathers the player's following trunks left in the old level (or waiting) and places them by the player. */
    static synchronized void follow(ServerPlayer player, ResourceKey<Level> from) {
        List<CompoundTag> moving = new ArrayList<>(WAITING.getOrDefault(player.m_20148_(), List.of()));
        WAITING.remove(player.m_20148_());
        ServerLevel old = from == null ? null : player.f_8924_.m_129880_(from);
        if (old != null && old != player.m_284548_()) {
            List<TravelingTrunkEntity> trunks = new ArrayList<>();
            for (var entity : old.m_8583_())
                if (entity instanceof TravelingTrunkEntity t && player.m_20148_().equals(t.m_21805_()) && !t.staying()) trunks.add(t);
            for (TravelingTrunkEntity trunk : trunks) {
                CompoundTag saved = new CompoundTag();
                trunk.m_20240_(saved);
                moving.add(saved);
                trunk.m_146870_();
            }
        }
        ServerLevel level = player.m_284548_();
        for (CompoundTag saved : moving) {
            TravelingTrunkEntity trunk = TCEntities.TRAVELING_TRUNK.get().m_20615_(level);
            if (trunk == null) { WAITING.computeIfAbsent(player.m_20148_(), id -> new ArrayList<>()).add(saved); continue; }
            trunk.m_20258_(saved);
            trunk.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), 0.0F);
            level.m_7967_(trunk);
        }
    }

    public static synchronized void stopped(ServerStoppedEvent event) {
        WAITING.clear();
    }
}
