/*
 * Gives RecipeManager's lookup by id a second chance: when the first lookup finds nothing, the id
 * is passed to LegacySignPosts.replacement and the recipe under the returned id is returned
 * instead.
 */
package me.evrimex.thaumacont.base.mixin;

import java.util.Optional;

import me.evrimex.thaumacont.base.migration.LegacySignPosts;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = RecipeManager.class, remap = false)
public abstract class LegacySignPostRecipeMixin {
    @Inject(
        method = {
            "byKey(Lnet/minecraft/resources/ResourceLocation;)Ljava/util/Optional;",
            "m_44043_(Lnet/minecraft/resources/ResourceLocation;)Ljava/util/Optional;"
        },
        at = @At("RETURN"),
        cancellable = true
    )
    private void continuum$findSignPostRecipe(
        ResourceLocation id,
        CallbackInfoReturnable<Optional<? extends Recipe<?>>> result
    ) {
        // Found recipes are returned untouched, so a replacement id never shadows an existing
        // recipe.
        if (result.getReturnValue().isPresent()) return;
        ResourceLocation target = LegacySignPosts.replacement(id);
        if (target != null) {
            // The second lookup's result is returned even if it is also empty; a null replacement
            // leaves the empty result in place.
            result.setReturnValue(((RecipeManager) (Object) this).m_44043_(target));
        }
    }
}
