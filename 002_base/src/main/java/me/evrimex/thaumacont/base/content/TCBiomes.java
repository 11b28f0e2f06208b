/*
 * Holds fixed keys for this mod's biomes and a biome tag, and decides whether a position counts as
 * tainted. A position is tainted when its biome is the tainted-land key or when
 * NaturalGenerationRules marks that biome as tainted too.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.api.worldgen.NaturalGenerationRules;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.biome.Biome;

public class TCBiomes {
    public static final TagKey<Biome> MAGICAL_FORESTS = TagKey.m_203882_(Registries.f_256952_, ResourceLocation.parse("thaumacontinuum:magical_forests"));
    public static final ResourceKey<Biome> MAGICAL_FOREST = ResourceKey.m_135785_(Registries.f_256952_, ResourceLocation.parse("thaumacontinuum:magical_forest"));
    public static final ResourceKey<Biome> TAINTED_LAND = ResourceKey.m_135785_(Registries.f_256952_, ResourceLocation.parse("thaumacontinuum:tainted_land"));
    public static final ResourceKey<Biome> OUTER_LANDS = ResourceKey.m_135785_(Registries.f_256952_, ResourceLocation.parse("thaumacontinuum:outer_lands"));
    public static final ResourceKey<Biome> EERIE = ResourceKey.m_135785_(Registries.f_256952_, ResourceLocation.parse("thaumacontinuum:eerie"));

    private TCBiomes() {}

    /**
     * Reads the biome holder at pos and returns true on either test. The key match is checked
     * first.
     */
    public static boolean isTainted(net.minecraft.world.level.LevelReader level, net.minecraft.core.BlockPos pos) {
        Holder<Biome> biome = level.m_204166_(pos);
        return biome.m_203565_(TAINTED_LAND) || NaturalGenerationRules.additionallyTainted(biome);
    }
}
