/*
 * Springs of the magical forests: water (and deep down, one time in four, lava) breaking out of a
 * stone wall: a source block set into stone that is open to the air on exactly one side.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class ForestSpringsFeature extends Feature<NoneFeatureConfiguration> {
    public ForestSpringsFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();
        int placed = 0;
        for (int i = 0; i < 20; i++) {
            // Each of the twenty samples takes a random column of the 16 by 16 area, at 8 to 127
            // blocks above the minimum build height, without regard to the surface.
            BlockPos pos = new BlockPos(origin.m_123341_() + random.m_188503_(16), level.m_141937_() + 8 + random.m_188503_(120), origin.m_123343_() + random.m_188503_(16));
            // The spot and the blocks right above and below it must all be the same block, so the
            // source sits inside a wall.
            if (!level.m_8055_(pos).m_60713_(Blocks.f_50069_) || !level.m_8055_(pos.m_7494_()).m_60713_(Blocks.f_50069_)
                    || !level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50069_)) continue;
            int open = 0;
            for (Direction side : Direction.Plane.HORIZONTAL) if (level.m_46859_(pos.m_121945_(side))) open++;
            // Counts the empty horizontal neighbours. A spot with none, or with two or more, is
            // skipped, so the fluid can leave through one face only.
            if (open != 1) continue;
            // Only spots below y 0 can take the other fluid. Because && short-circuits, the 1-in-4
            // draw is used only there, and that shifts the random values seen by later samples.
            boolean lava = pos.m_123342_() < 0 && random.m_188503_(4) == 0;
            level.m_7731_(pos, (lava ? Blocks.f_49991_ : Blocks.f_49990_).m_49966_(), 2);
            placed++;
        }
        return placed > 0;
    }
}
