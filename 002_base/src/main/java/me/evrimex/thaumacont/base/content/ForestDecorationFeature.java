/*
 * Everything a magical forest chunk holds, in order: its ores, sediments and springs, its trees,
 * then two or three passes of its plants (moss, mushrooms, flowers, lilies, reeds, pumpkins,
 * small mushrooms and undergrowth).
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class ForestDecorationFeature extends Feature<NoneFeatureConfiguration> {
    public ForestDecorationFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        RandomSource random = context.m_225041_();
        TCWorldFeatures.FOREST_ORES.get().m_142674_(context);
        TCWorldFeatures.FOREST_SEDIMENTS.get().m_142674_(context);
        TCWorldFeatures.FOREST_SPRINGS.get().m_142674_(context);
        TCWorldFeatures.FOREST_VEGETATION.get().m_142674_(context);
        int passes = 2 + random.m_188503_(2);
        for (int i = 0; i < passes; i++) {
            TCWorldFeatures.FOREST_MOSS.get().m_142674_(context);
            TCWorldFeatures.FOREST_MUSHROOM.get().m_142674_(context);
            TCWorldFeatures.FOREST_FLOWERS.get().m_142674_(context);
            TCWorldFeatures.FOREST_LILY.get().m_142674_(context);
            TCWorldFeatures.FOREST_REEDS.get().m_142674_(context);
            TCWorldFeatures.FOREST_PUMPKIN.get().m_142674_(context);
            TCWorldFeatures.FOREST_SMALL_MUSHROOMS.get().m_142674_(context);
            TCWorldFeatures.FOREST_UNDERSTORY.get().m_142674_(context);
        }
        return true;
    }
}
