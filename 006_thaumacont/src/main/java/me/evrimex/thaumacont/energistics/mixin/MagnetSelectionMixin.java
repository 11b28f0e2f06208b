/*
 * Lets ae2wtlib's crafting terminal handler take an arcane host as the terminal that its magnet
 * filter and magnet work on: once selected, and while that host's menu stays open, the handler's
 * crafting terminal is the arcane terminal's stack.
 */
package me.evrimex.thaumacont.energistics.mixin;

import appeng.menu.locator.MenuLocator;

import me.evrimex.thaumacont.energistics.compat.ArcaneMagnetSelection;
import me.evrimex.thaumacont.energistics.compat.UniversalArcaneHost;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "de.mari_023.ae2wtlib.wct.CraftingTerminalHandler", remap = false)
public abstract class MagnetSelectionMixin implements ArcaneMagnetSelection {
    @Unique
    private UniversalArcaneHost thaumicenergistics$host;
    @Unique
    private MenuLocator thaumicenergistics$locator;

    @Override
    public void thaumicenergistics$select(UniversalArcaneHost host, MenuLocator locator) {
        thaumicenergistics$host = host;
        thaumicenergistics$locator = locator;
    }

    @Inject(method = "getCraftingTerminal", at = @At("HEAD"), cancellable = true)
    private void thaumicenergistics$selected(CallbackInfoReturnable<ItemStack> cir) {
        if (thaumicenergistics$host != null && !thaumicenergistics$host.removed() && thaumicenergistics$locator != null)
            cir.setReturnValue(thaumicenergistics$host.getItemStack());
    }
}
