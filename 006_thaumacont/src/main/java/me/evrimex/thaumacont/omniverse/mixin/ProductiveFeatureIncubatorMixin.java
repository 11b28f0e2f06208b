/*
 * Halts a Productive Bees incubator whenever ProductiveFeatureRules.incubationDisabled reports its
 * inventory as disabled. canProcessInput answers false, and the static tick returns early with
 * isRunning cleared, so both paths agree.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import cy.jdkdigital.productivebees.common.block.entity.IncubatorBlockEntity;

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

@Mixin(value = IncubatorBlockEntity.class, remap = false)
public abstract class ProductiveFeatureIncubatorMixin {
    @Inject(method = "canProcessInput", at = @At("HEAD"), cancellable = true, remap = false)
    private void omniverse$input(IItemHandlerModifiable inventory, CallbackInfoReturnable<Boolean> ci) {
        // Only the inventory is checked here. Unlike the breeder, no recipe takes part in the
        // decision.
        if (ProductiveFeatureRules.incubationDisabled(inventory)) ci.setReturnValue(false);
    }

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true, remap = false)
    private static void omniverse$pause(Level level, BlockPos pos, BlockState state, IncubatorBlockEntity tile, CallbackInfo ci) {
        // An absent item-handler capability gives an empty Optional, and orElse(false) keeps the
        // tick running as usual.
        if (tile.getCapability(ForgeCapabilities.ITEM_HANDLER).map(ProductiveFeatureRules::incubationDisabled).orElse(false)) {
            // Cleared before cancelling, since the skipped rest of tick would otherwise be what
            // updates the running flag.
            tile.isRunning = false;
            ci.cancel();
        }
    }
}
