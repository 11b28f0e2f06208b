/*
 * Widens the set that BiomeSource reports from possibleBiomes. After the original method returns,
 * its set is passed to AncientForest.possible, and whatever that returns replaces it for every
 * caller.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import java.util.Set;

import me.evrimex.thaumacont.omniverse.expansion.AncientForest;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BiomeSource.class)
public abstract class AncientBiomeDiscoveryMixin {
    @Inject(
            method = { "possibleBiomes", "m_207840_" },
            at = @At("RETURN"),
            cancellable = true,
            remap = false
    )
    private void discover(CallbackInfoReturnable<Set<Holder<Biome>>> result) {
        // At RETURN, getReturnValue already holds the set the original method built. The
        // cancellable flag lets setReturnValue swap it out.
        result.setReturnValue(AncientForest.possible(result.getReturnValue()));
    }
}
