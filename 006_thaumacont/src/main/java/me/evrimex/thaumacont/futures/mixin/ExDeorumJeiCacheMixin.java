/*
 * Before Ex Deorum's JEI plugin registers its recipes, calls RecipeUtil.reload with the client
 * level's m_7465_, so the JEI entries are built from the recipes the client currently holds.
 */
package me.evrimex.thaumacont.futures.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import thedarkcolour.exdeorum.recipe.RecipeUtil;

@Pseudo
@Mixin(targets = "thedarkcolour.exdeorum.compat.jei.ExDeorumJeiPlugin", remap = false)
public abstract class ExDeorumJeiCacheMixin {
    @Inject(method = "registerRecipes", at = @At("HEAD"))
    private void futures$refreshRecipeCache(CallbackInfo ci) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // With no client level loaded, the reload is skipped and the plugin works from whatever
        // RecipeUtil already holds.
        if (level != null) RecipeUtil.reload(level.m_7465_());
    }
}
