/*
 * The crimson avanpost: a hollow stone-brick tower, five by five and eight high, that the cult
 * raises on flat ground. It is placed once in TOWER_CHANCE attempts, only when towers are enabled
 * and Thaumic Dyes (the cult's colours) is installed, and only where the corners of its footprint
 * differ in height by at most one block.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class CrimsonTowerFeature extends Feature<NoneFeatureConfiguration> {
    public CrimsonTowerFeature() { super(NoneFeatureConfiguration.f_67815_); }

    @Override public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        int chance = ConciliumWorldgen.TOWER_CHANCE.get();
        if (!ConciliumWorldgen.GENERATE_TOWERS.get() || chance == 0 || !CrimsonContent.dyes() || context.m_225041_().m_188503_(chance) != 0) return false;
        WorldGenLevel level = context.m_159774_();
        BlockPos origin = context.m_159777_();
        int low = Integer.MAX_VALUE, high = Integer.MIN_VALUE;
        for (int dx : new int[] {0, 4}) for (int dz : new int[] {0, 4}) {
            int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, origin.m_123341_() + dx, origin.m_123343_() + dz);
            low = Math.min(low, y);
            high = Math.max(high, y);
        }
        if (high - low > 1) return false;
        for (int y = 0; y < 8; y++) for (int dx = 0; dx < 5; dx++) for (int dz = 0; dz < 5; dz++) {
            boolean wall = dx == 0 || dx == 4 || dz == 0 || dz == 4 || y == 0 || y == 7;
            BlockPos pos = new BlockPos(origin.m_123341_() + dx, low + y, origin.m_123343_() + dz);
            level.m_7731_(pos, wall ? Blocks.f_50222_.m_49966_() : Blocks.f_50016_.m_49966_(), 2);
        }
        return true;
    }
}
