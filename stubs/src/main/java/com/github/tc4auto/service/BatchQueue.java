// Stand-in for TC4AutoResearch's BatchQueue: a player's batch of notes to solve one after another; the members AutoResearchBatchMixin replaces; called members only.
package com.github.tc4auto.service;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

public final class BatchQueue {
    private static final Map<UUID, int[]> BATCHES = new ConcurrentHashMap<>();

    private BatchQueue() {}

    /** Starts a batch of the notes in the player's inventory; returns their number. */
    public static int start(ServerPlayer player) {
        int notes = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++)
            if (NoteReader.isResearchNote(player.m_150109_().m_8020_(i))) notes++;
        if (notes > 0) BATCHES.put(player.m_20148_(), new int[] {notes});
        return notes;
    }

    /** Moves to the next note; false when none is left. */
    public static boolean advance(ServerPlayer player) {
        int[] left = BATCHES.get(player.m_20148_());
        if (left == null || left[0] <= 0) { BATCHES.remove(player.m_20148_()); return false; }
        left[0]--;
        return true;
    }

    public static int remaining(ServerPlayer player) {
        int[] left = BATCHES.get(player.m_20148_());
        return left == null ? 0 : left[0];
    }

    public static boolean isRunning(ServerPlayer player) { return BATCHES.containsKey(player.m_20148_()); }

    public static void onNoteDone(ServerPlayer player, boolean success) {
        if (!advance(player)) BATCHES.remove(player.m_20148_());
    }

    public static void stop(ServerPlayer player) { BATCHES.remove(player.m_20148_()); }

    public static void onPlayerLogout(ServerPlayer player) { stop(player); }
}
