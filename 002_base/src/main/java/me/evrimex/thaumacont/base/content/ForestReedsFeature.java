/*
 * Reeds of the magical forests: sugar cane one to three blocks tall on grass, dirt or sand that
 * touches water at its side.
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

public class ForestReedsFeature extends Feature<NoneFeatureConfiguration> {
    public ForestReedsFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        // The centre is a random column of the 16 by 16 area; each try below then re-reads the
        // surface at an offset of -4 to 4 on both axes, so every cane sits on the terrain's own
        // height, not on the centre's.
        BlockPos around = ForestPlacement.surface(level, context.m_159777_(), random);
        BlockState cane = ForestPlacement.vanilla("sugar_cane");
        int placed = 0;
        for (int i = 0; i < 20; i++) {
            BlockPos pos = around.m_7918_(random.m_188503_(9) - 4, 0, random.m_188503_(9) - 4);
            pos = ForestPlacement.surface(level, pos.m_123341_(), pos.m_123343_());
            BlockState ground = level.m_8055_(pos.m_7495_());
            // A spot counts only if it is empty and the block under it is soil or the one extra
            // accepted block.
            if (!level.m_46859_(pos) || !(ForestPlacement.soil(ground) || ground.m_60713_(Blocks.f_49992_))) continue;
            boolean wet = false;
            // The test looks at the four horizontal neighbours of the ground block, not of the
            // cane itself; |= keeps wet true once any side matches.
            for (Direction side : Direction.Plane.HORIZONTAL) wet |= level.m_8055_(pos.m_7495_().m_121945_(side)).m_60713_(Blocks.f_49990_);
            if (!wet) continue;
            int height = 1 + random.m_188503_(3);
            // The height is 1 to 3, but the loop stops at the first non-empty block, so a stack
            // can come out shorter; placed still grows, since the bottom spot was checked empty
            // above.
            for (int y = 0; y < height && level.m_46859_(pos.m_6630_(y)); y++) level.m_7731_(pos.m_6630_(y), cane, 2);
            placed++;
        }
        return placed > 0;
    }
}
