/*
 * Estimates what a scanned aura node holds now. A loaded node's row is exact. For a node whose
 * chunk is not loaded, the node catches up when loaded again, one point per period times 75 ms of
 * wall-clock time since it was last active (as the node itself does), each point going to a
 * random aspect below its capacity. So each aspect lies between what it had plus the points that
 * no other aspect could take, and what it had plus every point, at most its capacity.
 */
package me.evrimex.thaumacont.omniverse.compat.nodemap;

import java.util.LinkedHashMap;
import java.util.Map;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectNbt;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.nbt.CompoundTag;

public final class NodeRecoveryProjection
{
    /** One aspect's possible amount and its capacity. */
    public record Range(int minimum, int maximum, int capacity) {}

    public record Projection(int total, int capacity, Map<Aspect, Range> aspects) {}

    private NodeRecoveryProjection() {}

    /** Milliseconds per regained point for the node's modifier byte and lock; 0 for none. */
    static long pointMillis(int modifier, int lock)
    {
        int ticks = switch (modifier) { case 0 -> 400; case 1 -> 900; case 2 -> 0; default -> 600; };
        return ticks * (lock == 1 ? 2L : lock == 2 ? 20L : 1L) * 75L;
    }

    public static Projection project(CompoundTag node, int lock, long now, boolean offline)
    {
        AspectAmounts charge = AspectNbt.read(node, TCAspects.catalog()).amounts();
        AspectAmounts capacity = AspectNbt.read(node, "AspectsBase", TCAspects.catalog()).amounts();
        long points = 0;
        long period = pointMillis(node.m_128445_("modifier"), lock);
        if (offline && period > 0 && node.m_128441_("lastActive")) points = Math.max(0L, now - node.m_128454_("lastActive")) / period;
        int missing = 0;
        for (Aspect aspect : capacity.aspects()) missing += Math.max(0, capacity.amount(aspect) - charge.amount(aspect));
        Map<Aspect, Range> aspects = new LinkedHashMap<>();
        int total = 0, full = 0;
        for (Aspect aspect : capacity.aspects())
        {
            int has = charge.amount(aspect), cap = capacity.amount(aspect), deficit = Math.max(0, cap - has);
            int maximum = (int) Math.min(cap, has + Math.min(points, deficit));
            int minimum = (int) Math.max(has, Math.min(cap, has + points - (missing - deficit)));
            aspects.put(aspect, new Range(Math.min(minimum, maximum), maximum, cap));
            full += cap;
        }
        for (Aspect aspect : charge.aspects()) total += charge.amount(aspect);
        return new Projection((int) Math.min(full, total + Math.min(points, missing)), full, aspects);
    }
}
