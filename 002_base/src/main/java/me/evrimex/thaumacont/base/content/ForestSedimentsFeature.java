/*
 * Sediments of the magical forests: discs of sand, clay or gravel (radius two to four) laid over
 * the floor of shallow water, replacing dirt, grass and stone.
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

public class ForestSedimentsFeature extends Feature<NoneFeatureConfiguration> {
    public ForestSedimentsFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos top = ForestPlacement.surface(level, context.m_159777_(), random);
        // The block under the surface must match the tested block, or nothing is placed; the walk
        // below descends through that same block.
        if (!level.m_8055_(top.m_7495_()).m_60713_(Blocks.f_49990_)) return false;
        BlockPos floor = top.m_7495_();
        while (floor.m_123342_() > level.m_141937_() && level.m_8055_(floor).m_60713_(Blocks.f_49990_)) floor = floor.m_7495_();
        int kind = random.m_188503_(3);
        // kind is 0, 1 or 2, so each of the three states has equal odds; the middle one goes
        // through the id lookup, which gives air for an unknown id.
        BlockState sediment = kind == 0 ? Blocks.f_49992_.m_49966_() : kind == 1 ? ForestPlacement.vanilla("clay") : Blocks.f_49994_.m_49966_();
        int radius = 2 + random.m_188503_(3);
        int placed = 0;
        for (int dx = -radius; dx <= radius; dx++) for (int dz = -radius; dz <= radius; dz++) {
            // The radius is 2 to 4, and a cell is kept when dx*dx + dz*dz is at most
            // radius*radius. For radius 2, (1,1) gives 2 and is kept, (2,1) gives 5 and is
            // dropped, which leaves 13 cells.
            if (dx * dx + dz * dz > radius * radius) continue;
            for (int dy = -1; dy <= 1; dy++) {
                BlockPos pos = floor.m_7918_(dx, dy, dz);
                BlockState state = level.m_8055_(pos);
                // Each kept cell is checked at the floor level and one block above and below it;
                // only soil or the one other matched block is replaced, so other blocks, such as
                // the fluid above, stay.
                if (ForestPlacement.soil(state) || state.m_60713_(Blocks.f_50069_)) { level.m_7731_(pos, sediment, 2); placed++; }
            }
        }
        return placed > 0;
    }
}
