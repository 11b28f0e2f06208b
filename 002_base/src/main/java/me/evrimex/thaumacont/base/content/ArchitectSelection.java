/*
 * Flood-fills from an origin over contiguous positions that pass a predicate, kept inside a box
 * whose per-axis radii are given relative to the clicked face; ArchitectFocusItem.blocks feeds it
 * the stored wand radii.
 */
package me.evrimex.thaumacont.base.content;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** Pure contiguous-face collector for architect foci. */
public class ArchitectSelection {
    private ArchitectSelection() {}

    public static List<BlockPos> collect(BlockPos origin, Direction face, int x, int y, int z,
            boolean includeDepth, Predicate<BlockPos> eligible) {
        if (x < 0 || y < 0 || z < 0 || x > 13 || y > 13 || z > 13)
            throw new IllegalArgumentException("Architect radius outside focus limits");
        // Stored y always becomes the radius along the face normal, e.g. an X face with x=2, y=1,
        // z=0 gives px=1, py=2, pz=0.
        int px = face.m_122434_() == Direction.Axis.Z ? z : face.m_122434_() == Direction.Axis.X ? y : x;
        int py = face.m_122434_() == Direction.Axis.Y ? y : x;
        int pz = face.m_122434_() == Direction.Axis.Z ? y : z;
        List<BlockPos> result = new ArrayList<>();
        HashSet<BlockPos> visited = new HashSet<>();
        ArrayDeque<BlockPos> pending = new ArrayDeque<>();
        pending.push(origin.m_7949_());
        Direction[] directions = Direction.values();
        // Stack-based depth-first walk; neighbours are pushed in reverse so they pop in
        // Direction.values() order, which keeps the result order stable.
        while (!pending.isEmpty()) {
            BlockPos position = pending.pop();
            // Marking a position visited before the bounds and predicate checks means each is
            // tested once and rejected ones are never expanded, so only blocks reached through
            // eligible ones join; the long subtraction keeps the distance from overflowing.
            if (!visited.add(position) || Math.abs((long) position.m_123341_() - origin.m_123341_()) > px
                || Math.abs((long) position.m_123342_() - origin.m_123342_()) > py
                || Math.abs((long) position.m_123343_() - origin.m_123343_()) > pz
                || !eligible.test(position)) continue;
            result.add(position);
            // Without depth, neighbours along the face normal are skipped, so the fill stays in
            // the origin's plane.
            for (int i = directions.length - 1; i >= 0; i--)
                if (includeDepth || directions[i].m_122434_() != face.m_122434_()) pending.push(position.m_121945_(directions[i]));
        }
        return result;
    }
}
