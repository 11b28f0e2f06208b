/*
 * Extends NoteReader.isResearchNote so that stacks of the discovery item are accepted before the
 * original check runs.
 */
package me.evrimex.thaumacont.base.mixin;

import me.evrimex.thaumacont.base.content.TCItems;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Discovery items count as research notes. */
@Pseudo
@Mixin(targets = "com.github.tc4auto.service.NoteReader", remap = false)
public abstract class AutoResearchNoteMixin {
    @Inject(method = "isResearchNote", at = @At("HEAD"), cancellable = true)
    private static void tc4$completed(ItemStack stack, CallbackInfoReturnable<Boolean> ci) {
        // Only a positive answer is forced. Every other stack, including an empty one, falls
        // through to the original logic, which still decides for ordinary notes.
        if (stack.m_150930_(TCItems.DISCOVERY.get())) {
            ci.setReturnValue(true);
        }
    }
}
