/*
 * The trees of the ancient magical forest, grown with the base mod's magical tree feature:
 * greatwoods and silverwoods at a column's surface, and giant ones, which take only level ground
 * (the four columns of a two by two base at one height) and grow from its corner.
 */
package me.evrimex.thaumacont.omniverse.expansion;

import java.util.Optional;

import me.evrimex.thaumacont.base.content.MagicalTreeFeature;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

final class AncientTrees
{
    private AncientTrees() {}

    /** A silverwood or a greatwood at the position; false when it did not fit. */
    static boolean grow(WorldGenLevel world, BlockPos pos, RandomSource random, boolean silver)
    {
        MagicalTreeFeature feature = new MagicalTreeFeature(silver ? MagicalTreeFeature.Kind.SILVERWOOD : MagicalTreeFeature.Kind.GREATWOOD);
        return feature.m_142674_(new FeaturePlaceContext<>(Optional.empty(), world, null, random, pos, NoneFeatureConfiguration.f_67816_));
    }

    /** A giant tree on level ground only. */
    static boolean giant(WorldGenLevel world, BlockPos pos, RandomSource random, boolean silver)
    {
        int height = world.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, pos.m_123341_(), pos.m_123343_());
        for (int dx = 0; dx < 2; dx++)
            for (int dz = 0; dz < 2; dz++)
                if (world.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, pos.m_123341_() + dx, pos.m_123343_() + dz) != height) return false;
        return grow(world, pos, random, silver);
    }
}
