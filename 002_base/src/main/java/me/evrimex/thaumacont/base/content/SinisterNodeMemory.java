/*
 * What a sinister stone remembers: the node positions seen in each level, with the time they were
 * last seen. active tells whether a remembered node lies within 30 degrees of where the holder is
 * looking and was seen in the last ten minutes, which makes the stone glow.
 */
package me.evrimex.thaumacont.base.content;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public class SinisterNodeMemory {
    private static final long REMEMBERED = 12_000;
    private static final double COS_ANGLE = Math.cos(Math.toRadians(30));
    private final Map<ResourceLocation, Map<BlockPos, Long>> seen = new HashMap<>();

    public synchronized void observe(ResourceLocation level, BlockPos node, long time) { seen.computeIfAbsent(level, key -> new HashMap<>()).put(node.m_7949_(), time); }

    public synchronized boolean active(ResourceLocation level, Vec3 eye, Vec3 look, long time) {
        Map<BlockPos, Long> nodes = seen.get(level);
        if (nodes == null) return false;
        nodes.values().removeIf(when -> time - when > REMEMBERED);
        Vec3 direction = look.m_82541_();
        for (BlockPos node : nodes.keySet()) {
            Vec3 to = Vec3.m_82512_(node).m_82546_(eye);
            if (to.m_82553_() > 0 && to.m_82541_().m_82526_(direction) >= COS_ANGLE) return true;
        }
        return false;
    }
}
