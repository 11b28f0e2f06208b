/*
 * Wraps vanilla ore placement so it places only while the restoration group is on and the level
 * key taken from the context equals Level.f_46428_.
 */
package me.evrimex.thaumacont.futures.expansion;

import me.evrimex.thaumacont.futures.FutureFeatures;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.OreFeature;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;

/**
 * Ore feature that only places in the overworld while the restoration group is enabled.
 */
public final class RestoredOreFeature extends OreFeature {
    public RestoredOreFeature() {
        super(OreConfiguration.f_67837_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<OreConfiguration> context) {
        // The checks run in order, so the group flag and level key are tested before super places
        // anything; failing either returns false with nothing placed.
        return FutureFeatures.Group.RESTORATION.enabled()
                && context.m_159774_().m_6018_().m_46472_().equals(Level.f_46428_)
                && super.m_142674_(context);
    }
}
