/*
 * The trees of a magical forest chunk: two to four forest trees (great oaks, greatwoods and now
 * and then a silverwood), one time in six a greatwood hung with cobwebs, then the mana pods that
 * grow under the greatwoods.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class ForestVegetationFeature extends Feature<NoneFeatureConfiguration> {
    public ForestVegetationFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        RandomSource random = context.m_225041_();
        boolean grew = false;
        int trees = 2 + random.m_188503_(3);
        for (int i = 0; i < trees; i++) grew |= TCWorldFeatures.FOREST_TREE.get().m_142674_(context);
        if (random.m_188503_(6) == 0) grew |= TCWorldFeatures.SPIDER_GREATWOOD.get().m_142674_(context);
        if (grew) TCWorldFeatures.MANA_POD.get().m_142674_(context);
        return grew;
    }
}
