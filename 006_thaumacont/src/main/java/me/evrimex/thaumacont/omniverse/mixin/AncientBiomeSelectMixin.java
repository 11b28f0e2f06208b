/*
 * Hands each biome that a multi-noise biome source picks to AncientForest.sample before the
 * source's own pick runs. sample makes that pick itself (with every other hook on it) and puts
 * the ancient magical forest where a patch inside the magical forest applies; its answer is
 * returned. A null answer (feature off, or the nested pick that sample makes) lets the source run.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import me.evrimex.thaumacont.omniverse.expansion.AncientForest;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = MultiNoiseBiomeSource.class, remap = false)
public abstract class AncientBiomeSelectMixin {
    @Inject(method = "m_203407_", at = @At("HEAD"), cancellable = true, remap = false)
    private void omniverse$ancientForest(int x, int y, int z, Climate.Sampler sampler, CallbackInfoReturnable<Holder<Biome>> result) {
        Holder<Biome> biome = AncientForest.sample((BiomeSource) (Object) this, x, y, z, sampler);
        if (biome != null) result.setReturnValue(biome);
    }
}
