/*
 * Which pedestals to fill, and in what order, when items are put on an altar for the player: the
 * pedestals nearest the side the player faces are chosen, then ordered counterclockwise around the
 * matrix seen from above, starting from the one the player faces.
 */
package me.evrimex.thaumacont.base.content;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public final class InfusionPlacementOrder {
    /** The count pedestals closest to the matrix, ties broken toward the player's facing side. */
    public static List<BlockPos> select(BlockPos matrix, List<BlockPos> positions, int count, Direction facing) {
        Direction toward = facing.m_122424_();
        return positions.stream().sorted(Comparator.comparingDouble((BlockPos p) -> horizontal(matrix, p))
                .thenComparingDouble(p -> -((p.m_123341_() - matrix.m_123341_()) * toward.m_122429_() + (p.m_123343_() - matrix.m_123343_()) * toward.m_122431_()))
                .thenComparing(BlockPos::m_121878_)).limit(Math.max(0, count)).toList();
    }
    /** The positions ordered counterclockwise by angle around the matrix. */
    public static List<BlockPos> counterclockwise(BlockPos matrix, List<BlockPos> positions) {
        return positions.stream().sorted(Comparator.comparingDouble((BlockPos p) -> -Math.atan2(p.m_123343_() - matrix.m_123343_(), p.m_123341_() - matrix.m_123341_()))
                .thenComparingDouble(p -> horizontal(matrix, p))).toList();
    }
    private static double horizontal(BlockPos matrix, BlockPos p) { double x = p.m_123341_() - matrix.m_123341_(), z = p.m_123343_() - matrix.m_123343_(); return x * x + z * z; }

    private InfusionPlacementOrder() {
    }
}
