/*
 * Cancels Create's client-side right-click handling on contraptions when the local player uses a
 * thaumometer, or a casting wand carrying a kinetic or relocation focus. Those items then keep
 * their own use action instead of Create's. The hook runs at the head of
 * rightClickingOnContraptionsGetsHandledLocally, so cancelling returns before any of Create's
 * logic. Any other item, or a disabled ArcaneContraptions, leaves Create's behaviour untouched.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import com.simibubi.create.content.contraptions.ContraptionHandlerClient;

import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.ThaumometerItem;
import me.evrimex.thaumacont.base.content.WandFocusItem;
import me.evrimex.thaumacont.omniverse.compat.create.ArcaneContraptions;
import me.evrimex.thaumacont.omniverse.compat.create.KineticFocusItem;
import me.evrimex.thaumacont.omniverse.compat.create.RelocationFocusItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.InputEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ContraptionHandlerClient.class, remap = false)
public abstract class CreateThaumometerUseMixin {

    @Inject(method = "rightClickingOnContraptionsGetsHandledLocally", at = @At("HEAD"), cancellable = true)
    private static void omniverse$scanInsteadOfContainer(InputEvent.InteractionKeyMappingTriggered event,
                                                         CallbackInfo callback) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // Non-use key presses, a missing local player and a disabled feature all fall through to
        // Create.
        if (!ArcaneContraptions.enabled() || !event.isUseItem() || player == null) {
            return;
        }
        // The stack comes from the hand named by the event, so an off-hand use is checked against
        // the off-hand item.
        ItemStack stack = player.m_21120_(event.getHand());
        if (stack.m_41720_() instanceof ThaumometerItem) {
            callback.cancel();
            return;
        }
        if (stack.m_41720_() instanceof CastingWandItem) {
            // The focus is the stack returned by WandFocusItem.attached. A wand with any other
            // focus keeps Create's handling.
            ItemStack focus = WandFocusItem.attached(stack);
            if (focus.m_41720_() instanceof KineticFocusItem || focus.m_41720_() instanceof RelocationFocusItem) {
                callback.cancel();
            }
        }
    }
}
