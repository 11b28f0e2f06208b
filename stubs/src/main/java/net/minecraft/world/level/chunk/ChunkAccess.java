// Stand-in for Minecraft's ChunkAccess: one chunk column, here holding its biome cells (four by four by four blocks each).
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.biome.Climate;

public abstract class ChunkAccess {
    protected final ChunkPos f_187604_;
    private final Holder<Biome> defaultBiome;
    private final int minQuartY, maxQuartY;
    private final Map<Long, Holder<Biome>> biomes = new HashMap<>();
    private boolean unsaved;

    protected ChunkAccess(ChunkPos pos, Holder<Biome> defaultBiome, int minY, int maxY) {
        this.f_187604_ = pos;
        this.defaultBiome = defaultBiome;
        this.minQuartY = minY >> 2;
        this.maxQuartY = (maxY - 1) >> 2;
    }

    public ChunkPos m_7697_() { return f_187604_; }

    private static long cell(int x, int y, int z) { return ((long) x & 0x3FFFFF) << 42 | ((long) y & 0xFFFFF) << 22 | (long) z & 0x3FFFFF; }

    /** The biome at quart (four-block) coordinates. */
    public Holder<Biome> m_203495_(int quartX, int quartY, int quartZ) {
        // Only the quart y is clamped. Quart x and z outside this chunk find no cell and give the
        // default biome here, whereas Minecraft masks them into the chunk's own four by four
        // cells.
        return biomes.getOrDefault(cell(quartX, Math.max(minQuartY, Math.min(maxQuartY, quartY)), quartZ), defaultBiome);
    }

    /** Sets every biome cell of the chunk to what the resolver gives. */
    public void m_183442_(BiomeResolver resolver, Climate.Sampler sampler) {
        int qx0 = f_187604_.m_45604_() >> 2, qz0 = f_187604_.m_45605_() >> 2;
        Map<Long, Holder<Biome>> next = new HashMap<>();
        for (int x = qx0; x < qx0 + 4; x++) for (int z = qz0; z < qz0 + 4; z++) for (int y = minQuartY; y <= maxQuartY; y++) {
            Holder<Biome> biome = resolver.m_203407_(x, y, z, sampler);
            if (biome != defaultBiome) next.put(cell(x, y, z), biome);
        }
        biomes.clear();
        biomes.putAll(next);
    }

    public void m_8092_(boolean unsaved) { this.unsaved = unsaved; }
    public boolean m_6344_() { return unsaved; }
}
