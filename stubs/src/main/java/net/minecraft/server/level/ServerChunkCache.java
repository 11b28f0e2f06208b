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
}
