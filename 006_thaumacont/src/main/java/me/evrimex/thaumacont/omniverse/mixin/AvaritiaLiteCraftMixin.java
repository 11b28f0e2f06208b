/*
 * After the extreme crafting table procedure finishes, AvaritiaRecipes.craftLiteWand is called
 * with the same player. Wand crafting therefore runs on every execution in addition to the
 * original recipes. @Pseudo allows the target class to be missing.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import me.evrimex.thaumacont.omniverse.compat.AvaritiaRecipes;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(
        targets = "net.bullfighter.avaritia.procedures.ExtremeCraftingTableRecipesProcedure",
        remap = false
)
public abstract class AvaritiaLiteCraftMixin {
    @Inject(
            method = "execute",
            at = @At("TAIL"),
            remap = false
    )
    private static void omniverse$craftWand(
            Entity player,
            CallbackInfo ci
    ) {
        // At TAIL, the original procedure has already done its own crafting.
        AvaritiaRecipes.craftLiteWand(player);
    }
}
