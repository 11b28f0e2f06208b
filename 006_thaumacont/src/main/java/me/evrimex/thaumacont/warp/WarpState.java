/*
 * A player's warp as this add-on sees it: the totals kept in the base mod's knowledge, and the
 * add-on's running events, kept in the player's persistent data as behaviour id to steps left.
 */
package me.evrimex.thaumacont.warp;

import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

public final class WarpState {
    private static final String ACTIVE = "thaumacont_warp:active";

    public static PlayerKnowledge knowledge(ServerPlayer player) {
        KnowledgeSavedData data = KnowledgeSavedData.get(player.f_8924_);
        data.ensure(player.m_20148_(), player.m_217043_()::m_188503_);
        return data.snapshot(player.m_20148_()).orElseThrow();
    }

    public static int total(ServerPlayer player) { return knowledge(player).totalWarp(); }

    /** The pure tear: sticky and temporary warp go, permanent warp stays; running events end. */
    public static void purge(ServerPlayer player) {
        KnowledgeSavedData.get(player.f_8924_).update(player, player.m_217043_()::m_188503_, k -> {
            k.setWarp(PlayerKnowledge.WarpKind.STICKY, 0);
            k.setWarp(PlayerKnowledge.WarpKind.TEMPORARY, 0);
            return null;
        });
        player.getPersistentData().m_128473_(ACTIVE);
    }

    static CompoundTag active(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        if (!data.m_128425_(ACTIVE, 10)) data.m_128365_(ACTIVE, new CompoundTag());
        return data.m_128469_(ACTIVE);
    }

    public static void start(ServerPlayer player, String id, int steps) { active(player).m_128405_(id, steps); }

    public static int remaining(ServerPlayer player, String id) { return active(player).m_128451_(id); }

    /** The first running event whose id is or starts with this behaviour, or null. */
    public static String firstActive(ServerPlayer player, String behavior) {
        for (String id : active(player).m_128431_())
            if ((id.equals(behavior) || id.startsWith(behavior + ":")) && remaining(player, id) > 0) return id;
        return null;
    }

    /** Lowers an event's steps left; at none it ends. */
    public static void decrement(ServerPlayer player, String id, int amount) {
        int left = remaining(player, id) - amount;
        if (left > 0) active(player).m_128405_(id, left);
        else active(player).m_128473_(id);
    }

    private WarpState() {}
}
