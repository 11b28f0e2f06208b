/*
 * Hooks the end of ReloadableServerResources.updateRegistryTags so recipe changes that depend on
 * features run after registry tags are updated. FeatureRecipeLifecycle.apply receives this
 * instance's m_206887_ value and the registry access passed in. Both method names are listed so
 * the injection matches whichever is present.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import me.evrimex.thaumacont.omniverse.FeatureRecipeLifecycle;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.ReloadableServerResources;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ReloadableServerResources.class, remap = false)
public abstract class AtmRecipeReloadMixin {
    @Inject(
            method = {
                    "updateRegistryTags(Lnet/minecraft/core/RegistryAccess;)V",
                    "m_206868_(Lnet/minecraft/core/RegistryAccess;)V"
            },
            at = @At("RETURN"),
            remap = false
    )
    private void omniverse$afterAllReloadListeners(RegistryAccess registries, CallbackInfo ci) {
        // The cast through Object is needed because the mixin class is not typed as
        // ReloadableServerResources at compile time.
        FeatureRecipeLifecycle.apply(
                ((ReloadableServerResources) (Object) this).m_206887_(),
                registries
        );
    }
}
