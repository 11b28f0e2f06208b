// Stand-in for Minecraft's LevelChunk: a chunk of a running level; its blocks and block entities stay in the level.
package net.minecraft.world.level.chunk;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

public class LevelChunk extends ChunkAccess {
    private final Level level;

    public LevelChunk(Level level, ChunkPos pos, Holder<Biome> defaultBiome) {
        super(pos, defaultBiome, level.m_141937_(), level.m_151558_());
        this.level = level;
    }

    public Level m_62953_() { return level; }

    public net.minecraft.world.level.block.state.BlockState m_8055_(BlockPos pos) { return level.m_8055_(pos); }

    /** The block entities of this chunk by position. */
    public java.util.Map<BlockPos, net.minecraft.world.level.block.entity.BlockEntity> m_62954_() {
        java.util.Map<BlockPos, net.minecraft.world.level.block.entity.BlockEntity> out = new java.util.LinkedHashMap<>();
        for (BlockPos pos : m_5928_()) out.put(pos, level.m_7702_(pos));
        return out;
    }

    /** The positions of the block entities in this chunk. */
    public Set<BlockPos> m_5928_() {
        Set<BlockPos> out = new HashSet<>();
        for (BlockPos pos : level.blockEntityPositions())
            if (pos.m_123341_() >> 4 == f_187604_.f_45578_ && pos.m_123343_() >> 4 == f_187604_.f_45579_) out.add(pos);
        return out;
    }
}
