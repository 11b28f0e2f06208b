/*
 * Lets a plain Ingredient accept a UniversalClusterItem stack. Before the ingredient tests the
 * stack, the hook swaps in the native input that LegacyClusterRecipes maps it to, but only when
 * that native stack would match.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import me.evrimex.thaumacont.omniverse.compat.LegacyClusterRecipes;
import me.evrimex.thaumacont.omniverse.content.UniversalClusterItem;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = Ingredient.class, remap = false)
public abstract class LegacyClusterIngredientMixin {
    @ModifyVariable(method = "test(Lnet/minecraft/world/item/ItemStack;)Z", at = @At("HEAD"), argsOnly = true)
    private ItemStack omniverse$matchSavedCluster(ItemStack input) {
        if (input == null || !(input.m_41720_() instanceof UniversalClusterItem)) return input;

        Ingredient ingredient = (Ingredient)(Object)this;
        // Only the exact Ingredient class is handled. Subclasses keep their own matching and
        // receive the original stack.
        if (ingredient.getClass() != Ingredient.class) return input;

        ItemStack nativeInput = LegacyClusterRecipes.nativeInput(input);
        // An empty mapping or a non-matching one passes the original stack through, so the normal
        // result is kept.
        return !nativeInput.m_41619_() && ingredient.test(nativeInput) ? nativeInput : input;
    }
}
