// Stand-in for Minecraft's ChunkMap: tracks which chunks players watch; the stand-in counts the biome resends it was asked for.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.world.level.chunk.ChunkAccess;

public class ChunkMap {
    private final ServerLevel level;
    private int biomeResends;

    public ChunkMap(ServerLevel level) { this.level = level; }

    /** Sends the chunks' biomes again to the players watching them. */
    public void m_274524_(List<ChunkAccess> chunks) { biomeResends += chunks.size(); }

    public int biomeResends() { return biomeResends; }
}
