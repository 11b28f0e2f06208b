/*
 * Pulls essentia from jars around a position, one point per call. Each instance caches the jar
 * positions found in a box around the origin, sorted nearest first. The cache is rebuilt once 100
 * game ticks have passed or whenever it is empty. A take call walks the cache, extracts from the
 * first jar that yields a point, and draws an essentia effect from that jar toward the target.
 */
package me.evrimex.thaumacont.advanced;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.api.aspects.EssentiaStorageApi;
import me.evrimex.thaumacont.base.api.fx.LegacyEffects;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.content.EssentiaJarBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;

/** Bounded scanner that draws essentia from nearby jars, nearest first. */
public class EssentiaAccess {
    /**
     * Holds the positions found by the last scan for the origin, radius and height of the call
     * that triggered it. Calls with other arguments reuse this list until the next rebuild.
     */
    private final List<BlockPos> jars = new ArrayList<>();
    /**
     * Game time after which the next call rescans.
     */
    private long refreshAt;

    public int take(ServerLevel level, BlockPos origin, Aspect aspect, int radius, int height) {
        return take(level, origin, origin.m_252807_(), aspect, radius, height);
    }

    public int take(ServerLevel level, BlockPos origin, Vec3 target, Aspect aspect, int radius, int height) {
        // An empty cache forces a rescan, so an area with no jars is scanned again on every call.
        if (level.m_46467_() >= refreshAt || jars.isEmpty()) {
            jars.clear(); refreshAt = level.m_46467_() + 100;
            // The chunk range comes from shifting the box edges right by 4. With origin x=20 and
            // radius 8, x runs over (12>>4)=0 to (28>>4)=1.
            for (int cx = origin.m_123341_() - radius >> 4; cx <= origin.m_123341_() + radius >> 4; cx++)
                for (int cz = origin.m_123343_() - radius >> 4; cz <= origin.m_123343_() + radius >> 4; cz++) {
                    LevelChunk chunk = level.m_7726_().m_7131_(cx, cz);
                    // Chunks that come back null are skipped, and no jars are collected from them.
                    if (chunk == null) continue;
                    for (Map.Entry<BlockPos, BlockEntity> entry : chunk.m_62954_().entrySet()) {
                        BlockPos p = entry.getKey();
                        // The box is square in x and z with half-width radius, and extends height
                        // blocks up and down.
                        if (entry.getValue() instanceof EssentiaJarBlockEntity
                                && Math.abs(p.m_123341_() - origin.m_123341_()) <= radius
                                && Math.abs(p.m_123343_() - origin.m_123343_()) <= radius
                                && Math.abs(p.m_123342_() - origin.m_123342_()) <= height)
                            jars.add(p.m_7949_());
                    }
                }
            jars.sort(Comparator.comparingDouble(origin::m_123331_));
        }
        // The cached list can be up to 100 ticks old, so each position is checked again for being
        // loaded and still holding a jar.
        for (BlockPos pos : jars) if (level.m_46805_(pos) && level.m_7702_(pos) instanceof EssentiaJarBlockEntity) {
            int taken = EssentiaStorageApi.atInventory(level, pos).extract(aspect, 1, false);
            // The call returns after the first successful point, so it yields at most 1. It yields
            // 0 when no cached jar gives anything.
            if (taken == 1) {
                Vec3 from = new Vec3(pos.m_123341_() + .5, pos.m_123342_() + 1, pos.m_123343_() + .5);
                LegacyEffects.emit(level, "essentia", from, target, aspect.color(), .5f, 25, 1, 0, 0);
                return 1;
            }
        }
        return 0;
    }
}
