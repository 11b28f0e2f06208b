/*
 * Magical trees outside the magical forests, as the biome's profile allows them: in a chunk whose
 * biome has a greatwood chance of one in n, a greatwood grows with that chance, and likewise a
 * silverwood (which carries its node) with its own chance.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class LegacyVegetationFeature extends Feature<NoneFeatureConfiguration> {
    public LegacyVegetationFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        if (me.evrimex.thaumacont.base.api.worldgen.NaturalGenerationRules.vetoTree(context)) return false;
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos base = ForestPlacement.surface(level, context.m_159777_(), random);
        var profile = LegacyBiomeProfiles.get(level.m_204166_(base));
        boolean grew = false;
        if (profile.greatwood() > 0 && random.m_188503_(profile.greatwood()) == 0) grew = MagicalTreeFeature.greatwood(level, base, random, false);
        if (!grew && profile.silverwood() > 0 && random.m_188503_(profile.silverwood()) == 0) grew = MagicalTreeFeature.silverwood(level, base, random, true);
        return grew;
    }
}
