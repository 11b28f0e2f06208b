/*
 * Standing stones on a hilltop: a ring of eight stone-brick menhirs, two to four blocks tall,
 * around the hilltop at a radius of three, each rising from the ground beneath it. Soil rules
 * registered for "thaumacontinuum:hilltop_stones" decide which ground takes them; without any,
 * grass, dirt and stone do. generate reports whether the ring was built (at least six stones).
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.api.worldgen.NaturalGenerationRules;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class HilltopStones {
    private HilltopStones() {}

    public static boolean generate(WorldGenLevel level, BlockPos ground, RandomSource random) {
        int stones = 0;
        for (int i = 0; i < 8; i++) {
            double angle = Math.PI * 2 * i / 8;
            int x = ground.m_123341_() + (int) Math.round(Math.cos(angle) * 3), z = ground.m_123343_() + (int) Math.round(Math.sin(angle) * 3);
            BlockPos foot = ForestPlacement.surface(level, x, z);
            if (Math.abs(foot.m_123342_() - ground.m_123342_() - 1) > 2) continue;
            if (!NaturalGenerationRules.surface("thaumacontinuum:hilltop_stones", level, foot, () -> {
                BlockState below = level.m_8055_(foot.m_7495_());
                return ForestPlacement.soil(below) || below.m_60713_(Blocks.f_50069_);
            })) continue;
            int height = 2 + random.m_188503_(3);
            for (int y = 0; y < height; y++) level.m_7731_(foot.m_6630_(y), Blocks.f_50222_.m_49966_(), 2);
            stones++;
        }
        return stones >= 6;
    }
}
