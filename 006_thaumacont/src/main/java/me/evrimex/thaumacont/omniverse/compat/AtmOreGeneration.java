/*
 * Thaumic ores in the AllTheModium dimensions (any dimension of the allthemodium namespace), for
 * newly generated chunks while the ATM ore group is on: the same veins the base ore feature sets
 * (cinnabar, the six infused ores and amber), spread over the dimension's whole height and set
 * into stone or deepslate.
 */
package me.evrimex.thaumacont.omniverse.compat;

import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.omniverse.RevivalFeatures;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public final class AtmOreGeneration
{
    private static final net.minecraft.world.level.block.Block DEEPSLATE = net.minecraftforge.registries.ForgeRegistries.BLOCKS.getValue(new net.minecraft.resources.ResourceLocation("minecraft", "deepslate"));

    private AtmOreGeneration() {}

    public static boolean applies(WorldGenLevel level)
    {
        return RevivalFeatures.Group.ATM_ORES.enabled() && level.m_6018_().m_46472_().m_135782_().m_135827_().equals("allthemodium");
    }

    public static void generate(FeaturePlaceContext<NoneFeatureConfiguration> context)
    {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();
        int bottom = level.m_141937_(), top = bottom + level.m_141928_();
        for (int i = 0; i < 8; i++) vein(level, random, origin, 0, bottom, top, 4);
        for (int ore = 1; ore <= 6; ore++) for (int i = 0; i < 2; i++) vein(level, random, origin, ore, bottom, top, 3);
        for (int i = 0; i < 3; i++) vein(level, random, origin, 7, bottom, top, 2);
    }

    private static void vein(WorldGenLevel level, RandomSource random, BlockPos origin, int ore, int minY, int maxY, int size)
    {
        BlockPos center = new BlockPos(origin.m_123341_() + random.m_188503_(16), minY + random.m_188503_(maxY - minY), origin.m_123343_() + random.m_188503_(16));
        for (int i = 0; i < size; i++)
        {
            BlockPos pos = center.m_7918_(random.m_188503_(3) - 1, random.m_188503_(3) - 1, random.m_188503_(3) - 1);
            BlockState state = level.m_8055_(pos);
            if (state.m_60713_(Blocks.f_50069_)) level.m_7731_(pos, TCArcane.ore(ore).m_49966_(), 2);
            else if (state.m_60713_(DEEPSLATE)) level.m_7731_(pos, TCArcane.deepslateOre(ore).m_49966_(), 2);
        }
    }
}
