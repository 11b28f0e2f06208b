/*
 * Changes the biome of whole columns of a loaded world, as nodes, terraformers and taint do.
 * changeColumn turns the four-by-four column of biome cells that holds the position (the biome
 * grid's own resolution, from the bottom of the world to its top) into the biome; changeColumns
 * does so for several columns, refilling each touched chunk once, marking it unsaved and sending
 * the new biomes to the players watching it. An unknown biome key changes nothing.
 */
package me.evrimex.thaumacont.base.content;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;

public final class WorldBiomeChanges {
    private WorldBiomeChanges() {}

    public static boolean changeColumn(ServerLevel level, BlockPos pos, ResourceKey<Biome> biome) {
        return changeColumns(level, List.of(pos), biome);
    }

    public static boolean changeColumns(ServerLevel level, List<BlockPos> columns, ResourceKey<Biome> biome) {
        var holder = level.m_9598_().m_175515_(Registries.f_256952_).m_203636_(biome);
        if (holder.isEmpty()) return false;
        Holder<Biome> target = holder.get();
        Map<ChunkPos, Set<Long>> cells = new LinkedHashMap<>();
        for (BlockPos pos : columns) {
            if (!level.m_46805_(pos)) continue;
            cells.computeIfAbsent(new ChunkPos(pos), c -> new HashSet<>()).add(cell(pos.m_123341_() >> 2, pos.m_123343_() >> 2));
        }
        List<ChunkAccess> changed = new ArrayList<>();
        cells.forEach((chunkPos, set) -> {
            ChunkAccess chunk = level.m_6325_(chunkPos.f_45578_, chunkPos.f_45579_);
            chunk.m_183442_((x, y, z, sampler) -> set.contains(cell(x, z)) ? target : chunk.m_203495_(x, y, z),
                    level.m_7726_().m_214994_().m_224579_());
            chunk.m_8092_(true);
            changed.add(chunk);
        });
        if (!changed.isEmpty()) level.m_7726_().f_8325_.m_274524_(changed);
        return !changed.isEmpty();
    }

    private static long cell(int quartX, int quartZ) {
        return ((long) quartX << 32) ^ (quartZ & 0xFFFFFFFFL);
    }
}
