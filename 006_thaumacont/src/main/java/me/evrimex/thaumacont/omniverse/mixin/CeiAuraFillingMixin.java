/*
 * Lets Create's spout fill items that AuraFilling accepts. Three static hooks run at the head of
 * FillingBySpout methods. Each overrides the result only in aura cases and otherwise falls through
 * to Create's own logic. canItemBeFilled needs only an accepted stack, while the amount and fill
 * hooks also require the contained fluid to pass AuraFilling.liquid.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import com.simibubi.create.content.fluids.spout.FillingBySpout;

import me.evrimex.thaumacont.omniverse.compat.create.AuraFilling;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fluids.FluidStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = FillingBySpout.class, remap = false)
public abstract class CeiAuraFillingMixin {
    @Inject(method = "canItemBeFilled", at = @At("HEAD"), cancellable = true)
    private static void omniverse$can(Level level, ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        // This answers before any fluid is known, so the later hooks recheck liquid; with a
        // non-aura fluid Create handles the stack normally.
        if (AuraFilling.accepts(stack)) cir.setReturnValue(true);
    }

    @Inject(method = "getRequiredAmountForItem", at = @At("HEAD"), cancellable = true)
    private static void omniverse$amount(Level level, ItemStack stack, FluidStack contained, CallbackInfoReturnable<Integer> cir) {
        if (AuraFilling.liquid(contained) && AuraFilling.accepts(stack)) {
            cir.setReturnValue(AuraFilling.amount(stack, contained));
        }
    }

    @Inject(method = "fillItem", at = @At("HEAD"), cancellable = true)
    private static void omniverse$fill(Level level, int amount, ItemStack stack, FluidStack contained, CallbackInfoReturnable<ItemStack> cir) {
        if (AuraFilling.liquid(contained) && AuraFilling.accepts(stack)) {
            // The stack returned by AuraFilling.process becomes the fill output, and Create's own
            // fillItem is skipped.
            cir.setReturnValue(AuraFilling.process(stack, contained, amount));
        }
    }
}
