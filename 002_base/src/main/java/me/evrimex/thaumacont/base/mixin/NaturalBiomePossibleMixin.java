/*
 * Passes the set of biomes that a biome source reports as possible through
 * NaturalBiomePlacement.possible, so that the magical biomes it places are among them.
 */
package me.evrimex.thaumacont.base.mixin;

import java.util.Set;

import me.evrimex.thaumacont.base.content.NaturalBiomePlacement;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = BiomeSource.class, remap = false)
public abstract class NaturalBiomePossibleMixin {
    @Inject(method = "m_207840_", at = @At("RETURN"), cancellable = true, remap = false)
    private void continuum$naturalBiomes(CallbackInfoReturnable<Set<Holder<Biome>>> result) {
        result.setReturnValue(NaturalBiomePlacement.possible(result.getReturnValue()));
    }
}
