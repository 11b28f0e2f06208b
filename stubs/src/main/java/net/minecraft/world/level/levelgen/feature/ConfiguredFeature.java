// Stand-in for Minecraft's ConfiguredFeature: a feature with its configuration; called members only.
package net.minecraft.world.level.levelgen.feature;

public record ConfiguredFeature<FC extends net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration, F extends Feature<FC>>(F f_65377_, FC f_65378_) {
    /** Places the feature with its configuration at the position. */
    public boolean m_224953_(net.minecraft.world.level.WorldGenLevel level, net.minecraft.world.level.chunk.ChunkGenerator generator,
            net.minecraft.util.RandomSource random, net.minecraft.core.BlockPos origin) {
        return f_65377_.m_142674_(new FeaturePlaceContext<>(java.util.Optional.of(this), level, generator, random, origin, f_65378_));
    }
}
