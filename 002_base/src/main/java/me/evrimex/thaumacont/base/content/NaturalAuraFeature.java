/*
 * Scatters natural aura nodes over the world. Each chunk gets a node with a chance of one in
 * the configured node rarity (registered rules may change that chance); the node's spot is a
 * random column, on the surface three times in four and otherwise underground, and in eerie
 * biomes the node is eerie. The spot is handed to NaturalAuraQueue, which builds the node once
 * the chunk is finished.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.api.worldgen.NaturalGenerationRules;
import me.evrimex.thaumacont.base.config.TCConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class NaturalAuraFeature extends Feature<NoneFeatureConfiguration> {
    public NaturalAuraFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        double chance = NaturalGenerationRules.nodeChance(new NaturalGenerationRules.ChanceContext(level.m_6018_(), new ChunkPos(context.m_159777_()), false),
                1.0 / Math.max(1, TCConfig.SERVER.nodeRarity.get()));
        if (random.m_188500_() >= chance) return false;
        BlockPos pos = ForestPlacement.surface(level, context.m_159777_(), random);
        if (random.m_188503_(4) == 0) pos = pos.m_6625_(5 + random.m_188503_(Math.max(1, pos.m_123342_() - level.m_141937_() - 10)));
        else pos = pos.m_6630_(1 + random.m_188503_(3));
        boolean eerie = level.m_204166_(pos).m_203565_(TCBiomes.EERIE);
        NaturalAuraQueue.queue(level.m_6018_().m_46472_(), pos, random.m_188505_(), false, eerie, false);
        return true;
    }
}
