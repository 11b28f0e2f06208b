// Stand-in for Forge's ForgeChunkManager: forced-chunk tickets that mods hold for a block, and each mod's validation callback; called members only.
package net.minecraftforge.common.world;

import java.util.HashMap;
import java.util.Map;

import com.mojang.datafixers.util.Pair;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

public class ForgeChunkManager {
    private static final Map<String, LoadingValidationCallback> CALLBACKS = new HashMap<>();
    /** Per level and mod, the chunks each owner block forces: (normal, ticking). */
    private static final Map<ServerLevel, Map<String, Map<BlockPos, Pair<LongSet, LongSet>>>> TICKETS = new HashMap<>();

    public static void setForcedChunkLoadingCallback(String modId, LoadingValidationCallback callback) { CALLBACKS.put(modId, callback); }

    /** Adds or removes the owner's ticket on chunk (x, z); true when that changed anything. */
    public static synchronized boolean forceChunk(ServerLevel level, String modId, BlockPos owner, int chunkX, int chunkZ, boolean add, boolean ticking) {
        Map<BlockPos, Pair<LongSet, LongSet>> owners = TICKETS.computeIfAbsent(level, l -> new HashMap<>()).computeIfAbsent(modId, m -> new HashMap<>());
        long chunk = ChunkPos.m_45589_(chunkX, chunkZ);
        if (!add) {
            Pair<LongSet, LongSet> held = owners.get(owner);
            boolean removed = held != null && (ticking ? held.getSecond() : held.getFirst()).remove(chunk);
            if (held != null && held.getFirst().isEmpty() && held.getSecond().isEmpty()) owners.remove(owner);
            return removed;
        }
        Pair<LongSet, LongSet> held = owners.computeIfAbsent(owner, o -> Pair.of(new LongOpenHashSet(), new LongOpenHashSet()));
        return (ticking ? held.getSecond() : held.getFirst()).add(chunk);
    }

    /** Whether any mod forces a chunk in the level. */
    public static synchronized boolean hasForcedChunks(ServerLevel level) {
        return TICKETS.getOrDefault(level, Map.of()).values().stream().anyMatch(owners -> !owners.isEmpty());
    }

    @FunctionalInterface
    public interface LoadingValidationCallback {
        void validateTickets(ServerLevel level, TicketHelper ticketHelper);
    }

    /** A mod's tickets in one level, as its validation callback sees them. */
    public static class TicketHelper {
        private final ServerLevel level;
        private final String modId;
        TicketHelper(ServerLevel level, String modId) { this.level = level; this.modId = modId; }
        public Map<BlockPos, Pair<LongSet, LongSet>> getBlockTickets() { return Map.copyOf(TICKETS.getOrDefault(level, Map.of()).getOrDefault(modId, Map.of())); }
        public void removeAllTickets(BlockPos owner) { TICKETS.getOrDefault(level, Map.of()).getOrDefault(modId, new HashMap<>()).remove(owner); }
    }
}
