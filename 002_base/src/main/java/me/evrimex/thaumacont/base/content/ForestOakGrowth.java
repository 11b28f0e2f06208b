/*
 * Grows the great oaks of the magical forests: a trunk of six to nine oak logs that forks near
 * the top, crowned with a broad, ragged ball of oak leaves (radius three). grow works wherever
 * the ground is grass or dirt and the trunk's column is free, and reports whether it grew.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ForestOakGrowth {
    public boolean grow(WorldGenLevel level, BlockPos base, RandomSource random) {
        if (!ForestPlacement.soil(level.m_8055_(base.m_7495_()))) return false;
        int height = 6 + random.m_188503_(4);
        if (base.m_123342_() + height + 4 >= level.m_151558_()) return false;
        for (int y = 0; y < height; y++) if (!level.m_46859_(base.m_6630_(y)) && !level.m_8055_(base.m_6630_(y)).m_60713_(Blocks.f_50034_)) return false;
        BlockState log = Blocks.f_49999_.m_49966_();
        BlockState leaves = Blocks.f_50050_.m_49966_();
        for (int y = 0; y < height; y++) level.m_7731_(base.m_6630_(y), log, 2);
        BlockPos top = base.m_6630_(height);
        // Two short branches fork from the upper trunk toward random sides.
        for (int b = 0; b < 2; b++) {
            int dx = random.m_188503_(3) - 1, dz = random.m_188503_(3) - 1;
            BlockPos branch = base.m_7918_(dx, height - 2, dz);
            if (level.m_46859_(branch)) level.m_7731_(branch, log, 2);
        }
        for (int dx = -3; dx <= 3; dx++) for (int dy = -2; dy <= 2; dy++) for (int dz = -3; dz <= 3; dz++) {
            if (dx * dx + dy * dy * 2 + dz * dz > 10 + random.m_188503_(3)) continue;
            BlockPos pos = top.m_7918_(dx, dy, dz);
            if (level.m_46859_(pos)) level.m_7731_(pos, leaves, 2);
        }
        return true;
    }
}
