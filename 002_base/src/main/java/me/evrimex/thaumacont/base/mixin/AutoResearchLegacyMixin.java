/*
 * Forces LegacyNote.isLegacyKey to answer false at HEAD for every key, so its own body never runs.
 */
package me.evrimex.thaumacont.base.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** No research key is treated as legacy, so discoveries are kept. */
@Pseudo
@Mixin(targets = "com.github.tc4auto.service.LegacyNote", remap = false)
public abstract class AutoResearchLegacyMixin {
    @Inject(method = "isLegacyKey", at = @At("HEAD"), cancellable = true)
    private static void tc4$preserveDiscovery(String key, CallbackInfoReturnable<Boolean> ci) {
        // The key is never examined, so null or empty keys also return false.
        ci.setReturnValue(false);
    }
}
