/*
 * GregTech-style ore veins for the thaumic ores: while the GregTech group is on, overworld chunks
 * that the base ore feature decorates get one large vein of a single thaumic ore (cinnabar, one of
 * the infused ores or amber, picked at random) between y -40 and 60, set into stone and deepslate,
 * in place of the base mod's scattered small veins.
 */
package me.evrimex.thaumacont.omniverse.compat.gregtech;

import me.evrimex.thaumacont.base.api.worldgen.NaturalGenerationRules;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.omniverse.RevivalFeatures;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public final class ArcaneOreVein
{
    private ArcaneOreVein() {}

    public static void register()
    {
        NaturalGenerationRules.registerOreProvider("thaumacont_omniverse:gregtech_veins", 10,
                context -> RevivalFeatures.Group.GREGTECH.enabled() && context.m_159774_().m_6018_().m_46472_().equals(Level.f_46428_),
                context -> vein(context.m_159774_(), context.m_225041_(), context.m_159777_()));
    }

    static void vein(WorldGenLevel level, RandomSource random, BlockPos origin)
    {
        int ore = random.m_188503_(8);
        Block deepslate = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("minecraft", "deepslate"));
        BlockPos center = new BlockPos(origin.m_123341_() + random.m_188503_(16), -40 + random.m_188503_(100), origin.m_123343_() + random.m_188503_(16));
        for (int i = 0; i < 24; i++)
        {
            BlockPos pos = center.m_7918_(random.m_188503_(7) - 3, random.m_188503_(5) - 2, random.m_188503_(7) - 3);
            BlockState state = level.m_8055_(pos);
            if (state.m_60713_(Blocks.f_50069_)) level.m_7731_(pos, TCArcane.ore(ore).m_49966_(), 2);
            else if (state.m_60713_(deepslate)) level.m_7731_(pos, TCArcane.deepslateOre(ore).m_49966_(), 2);
        }
    }
}
