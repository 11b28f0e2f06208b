/*
 * Halts a Productive Bees breeding chamber when ProductiveFeatureRules.breedingDisabled reports
 * that its current recipe, with the present inventory, is disabled. Both hooks ask that same
 * question. canProcessInput answers false, and the static tick returns early after clearing
 * isRunning.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import cy.jdkdigital.productivebees.common.block.entity.BreedingChamberBlockEntity;
import cy.jdkdigital.productivebees.common.recipe.BeeBreedingRecipe;

import me.evrimex.thaumacont.omniverse.compat.ProductiveFeatureRules;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandlerModifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = BreedingChamberBlockEntity.class, remap = false)
public abstract class ProductiveFeatureBreederMixin {
    @Inject(method = "canProcessInput", at = @At("HEAD"), cancellable = true, remap = false)
    private void omniverse$input(IItemHandlerModifiable inventory, boolean firstRun, CallbackInfoReturnable<Boolean> ci) {
        BreedingChamberBlockEntity tile = (BreedingChamberBlockEntity)(Object)this;
        // The recipe is cast through Object to BeeBreedingRecipe before being handed to the rule
        // together with the inventory passed into canProcessInput.
        if (ProductiveFeatureRules.breedingDisabled(inventory, (BeeBreedingRecipe)(Object)tile.getCurrentRecipe())) ci.setReturnValue(false);
    }

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true, remap = false)
    private static void omniverse$pause(Level level, BlockPos pos, BlockState state, BreedingChamberBlockEntity tile, CallbackInfo ci) {
        // The tick reads the inventory through the item-handler capability. If the capability is
        // absent, the Optional is empty, and orElse(false) lets the tick run normally.
        if (tile.getCapability(ForgeCapabilities.ITEM_HANDLER).map(handler -> ProductiveFeatureRules.breedingDisabled(handler, (BeeBreedingRecipe)(Object)tile.getCurrentRecipe())).orElse(false)) {
            // isRunning is cleared before cancelling because the remainder of tick, which would
            // otherwise maintain it, is skipped.
            tile.isRunning = false;
            ci.cancel();
        }
    }
}
