/*
 * Nodes that world generation decided on but left for the server to make. A feature that runs
 * while a chunk is still being generated queues the spot here with its flags; each server tick the
 * queue makes at most eight of the queued nodes whose chunk is loaded in its level (AuraNodeGeneration
 * .createRandom), so nodes are only built in finished chunks. The queue is dropped when the server
 * stops.
 */
package me.evrimex.thaumacont.base.content;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

public final class NaturalAuraQueue {
    private record Pending(ResourceKey<Level> dimension, BlockPos pos, long seed, boolean silverwood, boolean eerie, boolean small) {}

    private static final Deque<Pending> QUEUE = new ArrayDeque<>();
    private static volatile boolean accepting = true;

    private NaturalAuraQueue() {}

    public static synchronized void queue(ResourceKey<Level> dimension, BlockPos pos, long seed, boolean silverwood, boolean eerie, boolean small) {
        if (accepting) QUEUE.add(new Pending(dimension, pos.m_7949_(), seed, silverwood, eerie, small));
    }

    public static synchronized int size() {
        return QUEUE.size();
    }

    public static void tick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        int made = 0;
        synchronized (NaturalAuraQueue.class) {
            int rounds = QUEUE.size();
            while (made < 8 && rounds-- > 0) {
                Pending next = QUEUE.poll();
                ServerLevel level = event.getServer().m_129880_(next.dimension());
                if (level == null) continue;
                if (!level.m_46805_(next.pos())) { QUEUE.add(next); continue; }
                AuraNodeGeneration.createRandom(level, next.pos(), net.minecraft.util.RandomSource.m_216335_(next.seed()), next.silverwood(), next.eerie(), next.small());
                made++;
            }
        }
    }

    public static void stopping(ServerStoppingEvent event) {
        accepting = false;
    }

    public static synchronized void stopped(ServerStoppedEvent event) {
        QUEUE.clear();
        accepting = true;
    }
}
