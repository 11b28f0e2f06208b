/*
 * Brings natural aura nodes to chunks that were generated before this mod (or its node
 * generation) was present. Every chunk saved since carries the marker "ThaumaContinuumGen" in its
 * data; a chunk that loads without it is queued, and each server level tick regenerates at most
 * two queued chunks of that level: it rolls a node with the chance of a regenerated chunk
 * (NaturalGenerationRules.nodeChance with previouslyGenerated set) and queues it like world
 * generation does. Saving writes the marker. The queue stops taking chunks when the server stops
 * and is cleared afterwards.
 */
package me.evrimex.thaumacont.base.content;

import java.util.ArrayDeque;
import java.util.Deque;

import me.evrimex.thaumacont.base.api.worldgen.NaturalGenerationRules;
import me.evrimex.thaumacont.base.config.TCConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ChunkDataEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

public final class ChunkRegeneration {
    static final String MARKER = "ThaumaContinuumGen";
    private record Pending(ResourceKey<Level> dimension, ChunkPos chunk) {}

    private static final Deque<Pending> QUEUE = new ArrayDeque<>();
    private static volatile boolean accepting = true;

    private ChunkRegeneration() {}

    public static void load(ChunkDataEvent.Load event) {
        if (!accepting || event.getData().m_128441_(MARKER) || !(event.getLevel() instanceof ServerLevel level)) return;
        synchronized (ChunkRegeneration.class) {
            QUEUE.add(new Pending(level.m_46472_(), event.getChunk().m_7697_()));
        }
    }

    public static void save(ChunkDataEvent.Save event) {
        event.getData().m_128379_(MARKER, true);
    }

    public static void tick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) return;
        for (int done = 0; done < 2; done++) {
            Pending next;
            synchronized (ChunkRegeneration.class) {
                next = QUEUE.stream().filter(p -> p.dimension().equals(level.m_46472_())).findFirst().orElse(null);
                if (next == null) return;
                QUEUE.remove(next);
            }
            regenerate(level, next.chunk());
        }
    }

    static void regenerate(ServerLevel level, ChunkPos chunk) {
        RandomSource random = RandomSource.m_216335_(level.m_7328_() ^ chunk.m_45588_());
        double chance = NaturalGenerationRules.nodeChance(new NaturalGenerationRules.ChanceContext(level, chunk, true),
                1.0 / Math.max(1, TCConfig.SERVER.nodeRarity.get()));
        if (random.m_188500_() >= chance) return;
        int x = chunk.m_45604_() + random.m_188503_(16), z = chunk.m_45605_() + random.m_188503_(16);
        BlockPos pos = new BlockPos(x, level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z) + 1 + random.m_188503_(3), z);
        NaturalAuraQueue.queue(level.m_46472_(), pos, random.m_188505_(), false, level.m_204166_(pos).m_203565_(TCBiomes.EERIE), false);
    }

    public static synchronized int queued() {
        return QUEUE.size();
    }

    public static void stopping(ServerStoppingEvent event) {
        accepting = false;
    }

    public static synchronized void stopped(ServerStoppedEvent event) {
        QUEUE.clear();
        accepting = true;
    }
}
