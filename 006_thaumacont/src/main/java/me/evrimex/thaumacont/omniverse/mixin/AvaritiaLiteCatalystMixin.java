/*
 * Runs before the shapeless extreme crafting execute method and hands the player, required stacks
 * and result to AvaritiaRecipes.craftLiteCatalyst first. When that returns true, the original
 * execute is cancelled for that call. Otherwise the original runs unchanged.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import java.util.List;

import me.evrimex.thaumacont.omniverse.compat.AvaritiaRecipes;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(
        targets = "net.bullfighter.avaritia.ExtremeCraftingTableRecipeShapeless",
        remap = false
)
public abstract class AvaritiaLiteCatalystMixin {
    @Inject(
            method = "execute",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void omniverse$catalyst(
            Entity player,
            List<ItemStack> required,
            ItemStack result,
            CallbackInfo ci
    ) {
        if (AvaritiaRecipes.craftLiteCatalyst(
                player,
                required,
                result
        ))
            ci.cancel();
    }
}
