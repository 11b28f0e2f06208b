/*
 * Walks the chunks around a dioptra, one chunk per tick, in rings outward to RADIUS chunks, and
 * keeps a reading of every aura node found in each, so a full pass refreshes all readings. Nodes
 * come back nearest first; surveyedChunks counts the chunks read at least once.
 */
package me.evrimex.thaumacont.futures.devices;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

public final class NodeSurvey {
    public static final int RADIUS = 4;
    private final List<ChunkPos> order = new ArrayList<>();
    private final Map<ChunkPos, List<NodeReading>> found = new HashMap<>();
    private BlockPos centre;
    private int next;

    public void tick(ServerLevel level, BlockPos pos) {
        if (!pos.equals(centre)) {
            centre = pos;
            order.clear();
            found.clear();
            next = 0;
            ChunkPos middle = new ChunkPos(pos);
            for (int dx = -RADIUS; dx <= RADIUS; dx++)
                for (int dz = -RADIUS; dz <= RADIUS; dz++)
                    order.add(new ChunkPos(middle.f_45578_ + dx, middle.f_45579_ + dz));
            order.sort(Comparator.comparingInt(c -> Math.max(Math.abs(c.f_45578_ - middle.f_45578_), Math.abs(c.f_45579_ - middle.f_45579_))));
        }
        ChunkPos chunk = order.get(next);
        next = (next + 1) % order.size();
        List<NodeReading> readings = new ArrayList<>();
        for (var entity : level.m_6325_(chunk.f_45578_, chunk.f_45579_).m_62954_().values())
            if (entity instanceof AuraNodeBlockEntity node) readings.add(NodeReading.of(node));
        found.put(chunk, readings);
    }

    public List<NodeReading> nodes() {
        List<NodeReading> all = new ArrayList<>();
        found.values().forEach(all::addAll);
        all.sort(Comparator.comparingDouble(n -> n.pos().m_123331_(centre)));
        return all;
    }

    public int surveyedChunks() {
        return found.size();
    }
}
