/*
 * Spawns client-side sparkles that outline the open edges of a block space. For every neighbour
 * face that counts as solid, each perpendicular side that is neither solid nor another portable
 * hole gets one sparkle on the edge the two faces share.
 */
package me.evrimex.thaumacont.base.client;

import me.evrimex.thaumacont.base.content.TCArcane;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class HoleEffects {

    private HoleEffects() {}

    /**
     * Meant to run once per tick; show adds a sparkle over the whole block with the given colour
     * value. Each call makes at most 6 × 4 = 24 edge checks.
     */
    public static void tick(Level world, BlockPos pos, boolean show) {
        if (show) ClientFocusEffects.blockSparkle(world, pos, 0x400040);
        for (Direction first : Direction.values()) {
            BlockPos adjacent = pos.m_121945_(first);
            BlockState wall = world.m_8055_(adjacent);
            if (!wall.m_60804_(world, adjacent)) continue;

            for (Direction second : Direction.values()) {
                // A direction on the same axis as the wall (the wall face itself or its opposite)
                // shares no edge with it, so only the four perpendicular directions remain.
                if (second.m_122434_() == first.m_122434_()) continue;
                BlockPos edge = pos.m_121945_(second);
                BlockState state = world.m_8055_(edge);
                if (state.m_60804_(world, edge) || state.m_60713_((Block) TCArcane.PORTABLE_HOLE.get())) continue;

                // Sparkle along the edge between the solid wall and the open side
                double[] coords = {0.5, 0.5, 0.5};
                // Pins the two axes of the edge to 0 or 1 and randomises the third. For example,
                // first UP and second EAST give (1, 1, r), a point along the top east edge.
                coords[first.m_122434_().ordinal()] =
                        first.m_122421_() == Direction.AxisDirection.POSITIVE ? 1.0 : 0.0;
                coords[second.m_122434_().ordinal()] =
                        second.m_122421_() == Direction.AxisDirection.POSITIVE ? 1.0 : 0.0;
                for (Direction.Axis axis : Direction.Axis.values()) {
                    if (axis != first.m_122434_() && axis != second.m_122434_()) {
                        coords[axis.ordinal()] = world.f_46441_.m_188501_();
                    }
                }
                ClientFocusEffects.blueSparkle(world, Vec3.m_82528_(pos).m_82520_(coords[0], coords[1], coords[2]));
            }
        }
    }
}
