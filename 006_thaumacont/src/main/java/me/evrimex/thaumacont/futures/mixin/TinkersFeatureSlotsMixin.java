/*
 * Routes the volatile data of every ToolStack through currentSlots after the original getter
 * returns. Callers therefore get whatever currentSlots makes of the tool and its original data.
 */
package me.evrimex.thaumacont.futures.mixin;

import me.evrimex.thaumacont.futures.compat.TinkersCompat;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import slimeknights.tconstruct.library.tools.nbt.IModDataView;
import slimeknights.tconstruct.library.tools.nbt.ToolStack;

/**
 * Passes a tool's volatile data through {@link TinkersCompat#currentSlots} so
 * its current slots are applied.
 */
@Mixin(value = ToolStack.class, remap = false)
public abstract class TinkersFeatureSlotsMixin {
	@Inject(method = "getVolatileData", at = @At("RETURN"), cancellable = true, remap = false)
	private void omniverse$slots(CallbackInfoReturnable<IModDataView> callback) {
		// The tool and the original value are both passed in, and the result, whatever it is,
		// replaces what the getter returns.
		callback.setReturnValue(TinkersCompat.currentSlots((ToolStack) (Object) this, callback.getReturnValue()));
	}
}
