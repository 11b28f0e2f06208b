/*
 * A single static HEAD injection into Ars Nouveau's client event handler; only the handler body is
 * skipped, and the event itself is not modified.
 */
package me.evrimex.thaumacont.base.mixin;

import me.evrimex.thaumacont.base.content.ArcanePedestalBlock;

import net.minecraftforge.event.entity.player.PlayerInteractEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skips Ars Nouveau's client-side right-click block handler when the clicked block is an arcane pedestal.
 */
@Pseudo
@Mixin(targets = "com.hollingsworth.arsnouveau.client.events.ClientPlayerEvent", remap = false)
public abstract class ArsSpellBookPedestalMixin {
    /**
     * With require = 0 the mixin still loads when onBlock is missing; the hook is then inactive.
     */
    @Inject(method = "onBlock", at = @At("HEAD"), cancellable = true, require = 0)
    private static void thaumcraft$allowPedestal(PlayerInteractEvent.RightClickBlock event, CallbackInfo callback) {
        // The block state at the clicked position is checked, so any subclass of
        // ArcanePedestalBlock also qualifies.
        if (event.getLevel().m_8055_(event.getPos()).m_60734_() instanceof ArcanePedestalBlock) {
            callback.cancel();
        }
    }
}
