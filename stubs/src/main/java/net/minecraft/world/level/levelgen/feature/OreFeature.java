// Stand-in for Minecraft's OreFeature: a vein of ore that replaces the stones its configuration names around the origin.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;

public class OreFeature extends Feature<OreConfiguration> {
    public OreFeature(Codec<OreConfiguration> codec) { super(codec); }

    /** A blob of about the vein size: each block within a small radius of the origin may be replaced. */
    @Override
    public boolean m_142674_(FeaturePlaceContext<OreConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        OreConfiguration config = context.m_159778_();
        int placed = 0;
        for (int i = 0; i < config.f_67839_; i++) {
            BlockPos pos = context.m_159777_().m_7918_(random.m_188503_(3) - 1, random.m_188503_(3) - 1, random.m_188503_(3) - 1);
            for (OreConfiguration.TargetBlockState target : config.f_161005_) {
                if (target.f_161031_().test(level.m_8055_(pos))) {
                    level.m_7731_(pos, target.f_161033_(), 2);
                    placed++;
                    break;
                }
            }
        }
        return placed > 0;
    }
}
