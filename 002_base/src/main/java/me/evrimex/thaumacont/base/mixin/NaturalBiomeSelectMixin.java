/*
 * Hands each overworld biome that a multi-noise biome source picks to NaturalBiomePlacement.select,
 * at the block position of the picked cell, so that the magical biomes cover their patches in a
 * new world. The nether's biomes, which the same kind of source picks, are left as they are.
 */
package me.evrimex.thaumacont.base.mixin;

import me.evrimex.thaumacont.base.content.NaturalBiomePlacement;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = MultiNoiseBiomeSource.class, remap = false)
public abstract class NaturalBiomeSelectMixin {
    private static final TagKey<Biome> OVERWORLD = TagKey.m_203882_(Registries.f_256952_, ResourceLocation.parse("minecraft:is_overworld"));

    /** The source's cells are four blocks wide, so quart x and z times four are block coordinates. */
    @Inject(method = "m_203407_", at = @At("RETURN"), cancellable = true, remap = false)
    private void continuum$naturalBiome(int x, int y, int z, Climate.Sampler sampler, CallbackInfoReturnable<Holder<Biome>> result) {
        if (result.getReturnValue().m_203656_(OVERWORLD)) result.setReturnValue(NaturalBiomePlacement.select(x << 2, z << 2, result.getReturnValue()));
    }
}
