/*
 * Finds essentia for a consumer that draws without tubes, such as the infusion matrix: the
 * essentia sources (jars, alembics, reservoirs) within range of it, or within range of the point
 * that far in front of it when a direction is given, nearest first. The sources found are cached
 * per consumer until refresh or until they are a few seconds old.
 */
package me.evrimex.thaumacont.base.content;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import me.evrimex.thaumacont.base.aspect.Aspect;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class EssentiaSources {
    private static final long MAX_AGE = 100;
    private record Found(long time, int range, Direction direction, List<BlockPos> sources) {}
    private static final Map<BlockEntity, Found> CACHE = new WeakHashMap<>();

    /**
     * Takes one unit of the aspect from the nearest source that has it and returns where it came
     * from. Essentia mirrors, which pass on what sits beside their linked mirror, are only
     * counted when ignoreMirrors is false.
     */
    public static synchronized Optional<BlockPos> drain(BlockEntity consumer, Aspect aspect, Direction direction, int range, boolean ignoreMirrors) {
        Level level = consumer.m_58904_();
        if (level == null || aspect == null) return Optional.empty();
        for (BlockPos pos : sources(consumer, direction, range))
            if (level.m_46805_(pos) && level.m_7702_(pos) instanceof EssentiaSource source && source != consumer
                    && !(ignoreMirrors && source instanceof ArcaneDevices.EssentiaMirror)
                    && source.contains(aspect, 1) && source.takeFromContainer(aspect, 1)) return Optional.of(pos);
        return Optional.empty();
    }

    /** Whether any source in reach holds a unit of the aspect. */
    public static synchronized boolean contains(BlockEntity consumer, Aspect aspect, Direction direction, int range) {
        Level level = consumer.m_58904_();
        if (level == null || aspect == null) return false;
        for (BlockPos pos : sources(consumer, direction, range))
            if (level.m_46805_(pos) && level.m_7702_(pos) instanceof EssentiaSource source && source != consumer && source.contains(aspect, 1)) return true;
        return false;
    }

    /** Forgets the consumer's cached sources, so the next call searches again. */
    public static synchronized void refresh(BlockEntity consumer) { CACHE.remove(consumer); }

    private static List<BlockPos> sources(BlockEntity consumer, Direction direction, int range) {
        Level level = consumer.m_58904_();
        Found found = CACHE.get(consumer);
        if (found != null && found.range == range && found.direction == direction && level.m_46467_() - found.time <= MAX_AGE) return found.sources;
        BlockPos origin = consumer.m_58899_(), center = direction == null ? origin : origin.m_5484_(direction, range);
        List<BlockPos> list = new ArrayList<>();
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-range, -range, -range), center.m_7918_(range, range, range))) {
            if (!pos.equals(origin) && level.m_46805_(pos) && level.m_7702_(pos) instanceof EssentiaSource) list.add(pos.m_7949_());
        }
        list.sort(Comparator.comparingDouble(pos -> pos.m_123331_(origin)));
        CACHE.put(consumer, new Found(level.m_46467_(), range, direction, list));
        return list;
    }

    private EssentiaSources() {
    }
}
