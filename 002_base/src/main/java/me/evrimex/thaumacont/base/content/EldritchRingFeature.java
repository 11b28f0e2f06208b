/*
 * The eldritch ring: a circle of twelve obsidian-tile standing stones (radius seven, two to four
 * blocks tall) around an eldritch obelisk of base, two segments and cap, standing on an obsidian
 * tile plinth. Soil rules registered for "thaumacontinuum:eldritch_ring" decide which ground takes
 * a stone; without any, grass, dirt, stone and sand do. The feature builds a ring on a random
 * column of the chunk; generate builds the part of a ring that lies inside a clip box.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.api.worldgen.NaturalGenerationRules;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class EldritchRingFeature extends Feature<NoneFeatureConfiguration> {
    public EldritchRingFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        BlockPos center = ForestPlacement.surface(level, context.m_159777_(), context.m_225041_());
        return generate(level, center, context.m_225041_(), new BoundingBox(center.m_123341_() - 8, level.m_141937_(), center.m_123343_() - 8,
                center.m_123341_() + 8, level.m_151558_(), center.m_123343_() + 8)) > 0;
    }

    /** Builds what of the ring around the centre lies in the clip box; returns the blocks set. */
    public static int generate(WorldGenLevel level, BlockPos center, RandomSource random, BoundingBox clip) {
        int placed = 0;
        BlockState tile = TCEldritch.OBSIDIAN_TILE.get().m_49966_();
        for (int i = 0; i < 12; i++) {
            double angle = Math.PI * 2 * i / 12;
            BlockPos foot = ForestPlacement.surface(level, center.m_123341_() + (int) Math.round(Math.cos(angle) * 7), center.m_123343_() + (int) Math.round(Math.sin(angle) * 7));
            int height = 2 + random.m_188503_(3);
            if (!clip.m_71051_(foot) || !NaturalGenerationRules.surface("thaumacontinuum:eldritch_ring", level, foot, () -> {
                BlockState below = level.m_8055_(foot.m_7495_());
                return ForestPlacement.soil(below) || below.m_60713_(Blocks.f_50069_) || below.m_60713_(Blocks.f_49992_);
            })) continue;
            for (int y = 0; y < height; y++) { level.m_7731_(foot.m_6630_(y), tile, 2); placed++; }
        }
        if (clip.m_71051_(center)) {
            for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) level.m_7731_(center.m_7918_(dx, -1, dz), tile, 2);
            level.m_7731_(center, TCEldritch.OBELISK.get().m_49966_(), 2);
            level.m_7731_(center.m_6630_(1), TCEldritch.OBELISK_SEGMENT.get().m_49966_(), 2);
            level.m_7731_(center.m_6630_(2), TCEldritch.OBELISK_SEGMENT.get().m_49966_(), 2);
            level.m_7731_(center.m_6630_(3), TCEldritch.CAP.get().m_49966_(), 2);
            placed += 13;
        }
        return placed;
    }
}
