/*
 * Adjusts two ToolStack results after they are computed. Tools with any level of
 * ArcaneMaterials.DIVINE report themselves unbreakable while ArcaneMaterials is enabled, and the
 * volatile data is replaced by ArcaneMaterials.currentSlots unless thaumacont_futures is loaded.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import me.evrimex.thaumacont.omniverse.compat.tinkers.ArcaneMaterials;

import net.minecraftforge.fml.ModList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import slimeknights.tconstruct.library.tools.nbt.IModDataView;
import slimeknights.tconstruct.library.tools.nbt.ToolStack;

@Mixin(value = ToolStack.class, remap = false)
public abstract class TinkersArcaneSlotsMixin {
    @Inject(method = "isUnbreakable", at = @At("RETURN"), cancellable = true, remap = false)
    private void omniverse$unbreakable(CallbackInfoReturnable<Boolean> callback) {
        // Only ever forces true: an already unbreakable tool stays so, and false is kept when the
        // feature is off or the level is 0.
        if (ArcaneMaterials.enabled() && ((ToolStack) (Object) this).getModifierLevel(ArcaneMaterials.DIVINE) > 0) callback.setReturnValue(true);
    }

    @Inject(method = "getVolatileData", at = @At("RETURN"), cancellable = true, remap = false)
    private void omniverse$slots(CallbackInfoReturnable<IModDataView> callback) {
        // With thaumacont_futures loaded, the original volatile data is returned as computed.
        if (ModList.get().isLoaded("thaumacont_futures")) return;
        // The original view goes to currentSlots together with this tool, and its return value
        // replaces the result.
        callback.setReturnValue(ArcaneMaterials.currentSlots((ToolStack) (Object) this, callback.getReturnValue()));
    }
}
