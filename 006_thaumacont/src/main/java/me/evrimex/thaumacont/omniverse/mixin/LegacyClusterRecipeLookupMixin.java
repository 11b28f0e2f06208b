/*
 * Falls back to a moved recipe id when a RecipeManager lookup by id finds nothing. After the
 * lookup returns an empty Optional, LegacyClusterRecipes.replacement supplies a new id, and
 * looking that id up on the same manager gives the final result.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import java.util.Optional;

import me.evrimex.thaumacont.omniverse.compat.LegacyClusterRecipes;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = RecipeManager.class, remap = false)
public abstract class LegacyClusterRecipeLookupMixin {
    /**
     * Both method names are listed so the hook can bind to whichever name the runtime class has.
     */
    @Inject(method = {
            "byKey(Lnet/minecraft/resources/ResourceLocation;)Ljava/util/Optional;",
            "m_44043_(Lnet/minecraft/resources/ResourceLocation;)Ljava/util/Optional;"
    }, at = @At("RETURN"), cancellable = true)
    private void omniverse$lookupMovedClusterRecipe(ResourceLocation id, CallbackInfoReturnable<Optional<? extends Recipe<?>>> result) {
        // A recipe that was found is never redirected. Only ids with no recipe reach the
        // replacement step.
        if (result.getReturnValue().isPresent()) return;
        ResourceLocation target = LegacyClusterRecipes.replacement(id);
        // A null replacement leaves the empty result unchanged.
        if (target != null) result.setReturnValue(((RecipeManager)(Object)this).m_44043_(target));
    }
}
