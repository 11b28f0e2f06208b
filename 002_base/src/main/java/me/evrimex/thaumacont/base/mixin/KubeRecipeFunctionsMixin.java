/*
 * Wraps the recipe function map of the KubeJS recipe event in LegacyRecipeFunctions once the event
 * object is constructed, so every later use of that map goes through the wrapper.
 */
package me.evrimex.thaumacont.base.mixin;

import java.util.Map;

import me.evrimex.thaumacont.base.migration.LegacyRecipeFunctions;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "dev.latvian.mods.kubejs.recipe.RecipesEventJS", remap = false)
public abstract class KubeRecipeFunctionsMixin {
    @Shadow
    @Final
    @Mutable
    private Map<String, Object> recipeFunctions;

    @Inject(method = "<init>()V", at = @At("RETURN"))
    private void continuum$resolvePreviousRecipeNames(CallbackInfo ci) {
        recipeFunctions = new LegacyRecipeFunctions<>(recipeFunctions);
    }
}
