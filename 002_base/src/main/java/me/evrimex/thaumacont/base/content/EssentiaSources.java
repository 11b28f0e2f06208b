/*
 * Finds essentia for a consumer that draws without tubes, such as the infusion matrix: the
 * essentia sources (jars, alembics, reservoirs) within range of it, or within range of the point
 * that far in front of it when a direction is given, nearest first, then the moving sources that
 * addons register (MobileEssentiaSources) in the same reach. The block sources found are cached
 * per consumer until refresh or until they are a few seconds old.
 */
package me.evrimex.thaumacont.base.content;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import me.evrimex.thaumacont.base.api.aspects.MobileEssentiaSources;
import me.evrimex.thaumacont.base.aspect.Aspect;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;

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
        for (MobileEssentiaSources.Located mobile : MobileEssentiaSources.find(level, reach(consumer, direction, range)))
            if (mobile.source().contains(aspect, 1) && mobile.source().takeFromContainer(aspect, 1)) return Optional.of(BlockPos.m_274446_(mobile.position()));
        return Optional.empty();
    }

    /** Whether any source in reach holds a unit of the aspect. */
    public static synchronized boolean contains(BlockEntity consumer, Aspect aspect, Direction direction, int range) {
        Level level = consumer.m_58904_();
        if (level == null || aspect == null) return false;
        for (BlockPos pos : sources(consumer, direction, range))
            if (level.m_46805_(pos) && level.m_7702_(pos) instanceof EssentiaSource source && source != consumer && source.contains(aspect, 1)) return true;
        return MobileEssentiaSources.find(level, reach(consumer, direction, range)).stream().anyMatch(mobile -> mobile.source().contains(aspect, 1));
    }

    /** The box the block sources are looked for in: range around the consumer, or around the point in front of it. */
    private static AABB reach(BlockEntity consumer, Direction direction, int range) {
        BlockPos origin = consumer.m_58899_();
        return new AABB(direction == null ? origin : origin.m_5484_(direction, range)).m_82400_(range);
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
