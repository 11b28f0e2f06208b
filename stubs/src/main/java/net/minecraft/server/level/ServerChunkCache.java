// Stand-in for Minecraft's ServerChunkCache: a server level's chunk source, with its generator's random state and the chunk map.
package net.minecraft.server.level;

import net.minecraft.world.level.levelgen.RandomState;

public class ServerChunkCache {
    public final ChunkMap f_8325_;
    private final ServerLevel level;
    private RandomState randomState;

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
        this.f_8325_ = new ChunkMap(level);
    }

    public RandomState m_214994_() {
        if (randomState == null) randomState = new RandomState(level.m_7328_());
        return randomState;
    }

    /** getChunkNow: the loaded chunk there; the stand-in level keeps every chunk loaded. */
    public net.minecraft.world.level.chunk.LevelChunk m_7131_(int x, int z) { return level.m_6325_(x, z); }

    private final java.util.Set<java.util.List<Object>> tickets = new java.util.HashSet<>();
    /** addRegionTicket: keeps the chunks around the position loaded under the ticket; the stand-in level keeps every chunk loaded anyway. */
    public <T> void m_8387_(TicketType<T> type, net.minecraft.world.level.ChunkPos pos, int distance, T value) { tickets.add(java.util.List.of(type, pos, distance, value)); }
}
