/*
 * Routes every BatchQueue entry point to AutoResearchCompat. Each injection runs at method HEAD,
 * forwards the player and cancels, so none of the original bodies ever run. Methods that return a
 * value cancel by setting the return value; void methods cancel explicitly. Queue state therefore
 * lives wherever AutoResearchCompat keeps it, not in BatchQueue.
 */
package me.evrimex.thaumacont.base.mixin;

import me.evrimex.thaumacont.base.compat.AutoResearchCompat;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces the whole auto-research batch queue with AutoResearchCompat's implementation.
 */
@Pseudo
@Mixin(targets = "com.github.tc4auto.service.BatchQueue", remap = false)
public abstract class AutoResearchBatchMixin {
    @Inject(method = "start", at = @At("HEAD"), cancellable = true)
    private static void tc4$start(ServerPlayer p, CallbackInfoReturnable<Integer> ci) {
        // Calling setReturnValue on a cancellable callback both supplies the result and skips the
        // original body.
        ci.setReturnValue(AutoResearchCompat.start(p));
    }

    @Inject(method = "advance", at = @At("HEAD"), cancellable = true)
    private static void tc4$advance(ServerPlayer p, CallbackInfoReturnable<Boolean> ci) {
        ci.setReturnValue(AutoResearchCompat.advance(p));
    }

    @Inject(method = "remaining", at = @At("HEAD"), cancellable = true)
    private static void tc4$remaining(ServerPlayer p, CallbackInfoReturnable<Integer> ci) {
        ci.setReturnValue(AutoResearchCompat.remaining(p));
    }

    @Inject(method = "isRunning", at = @At("HEAD"), cancellable = true)
    private static void tc4$running(ServerPlayer p, CallbackInfoReturnable<Boolean> ci) {
        ci.setReturnValue(AutoResearchCompat.running(p));
    }

    @Inject(method = "onNoteDone", at = @At("HEAD"), cancellable = true)
    private static void tc4$done(ServerPlayer p, boolean success, CallbackInfo ci) {
        // The success flag is passed through unchanged before the original is cancelled.
        AutoResearchCompat.done(p, success);
        ci.cancel();
    }

    /**
     * One handler serves both stop and onPlayerLogout, so logging out ends a batch exactly as an
     * explicit stop does.
     */
    @Inject(method = {"stop", "onPlayerLogout"}, at = @At("HEAD"), cancellable = true)
    private static void tc4$stop(ServerPlayer p, CallbackInfo ci) {
        AutoResearchCompat.stop(p);
        ci.cancel();
    }
}
