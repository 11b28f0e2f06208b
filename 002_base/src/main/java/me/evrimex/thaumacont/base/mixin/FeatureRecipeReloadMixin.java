/*
 * Injects at the RETURN of ReloadableServerResources.updateRegistryTags. Priority 900 is below
 * Mixin's default of 1000, so this mixin is applied before default-priority mixins on the same
 * class.
 */
package me.evrimex.thaumacont.base.mixin;

import me.evrimex.thaumacont.base.api.config.FeatureRecipes;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.ReloadableServerResources;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Hands the reloaded recipe manager to FeatureRecipes once registry tags have been updated. */
@Mixin(value = ReloadableServerResources.class, remap = false, priority = 900)
public abstract class FeatureRecipeReloadMixin {
    @Inject(
            method = {"updateRegistryTags(Lnet/minecraft/core/RegistryAccess;)V", "m_206868_(Lnet/minecraft/core/RegistryAccess;)V"},
            at = @At("RETURN"),
            remap = false)
    private void thaumcraft$featureRecipes(RegistryAccess access, CallbackInfo ci) {
        // The recipe manager is taken from the instance being updated, so FeatureRecipes receives
        // the one belonging to this reload after its tags are bound. The access argument is not
        // used.
        FeatureRecipes.reloaded(((ReloadableServerResources) (Object) this).m_206887_());
    }
}
