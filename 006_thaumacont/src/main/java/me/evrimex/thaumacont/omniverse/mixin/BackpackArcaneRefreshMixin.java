/*
 * Keeps arcane crafting upgrades in storage menus current. At the start of broadcastChanges and of
 * every click, each upgrade container that is an ArcaneCraftingContainer has refresh called. Both
 * click handling and change broadcasting then see refreshed arcane state. require = 1 makes each
 * injection an error if neither listed method name is found.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import me.evrimex.thaumacont.omniverse.compat.backpack.ArcaneCraftingContainer;

import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = StorageContainerMenuBase.class, remap = false)
public abstract class BackpackArcaneRefreshMixin {
    @Inject(method = { "broadcastChanges()V", "m_38946_()V" }, at = @At("HEAD"), require = 1)
    private void omniverse$refresh(CallbackInfo ci) {
        omniverse$refreshAll();
    }

    @Inject(
            method = { "clicked(IILnet/minecraft/world/inventory/ClickType;Lnet/minecraft/world/entity/player/Player;)V", "m_150399_(IILnet/minecraft/world/inventory/ClickType;Lnet/minecraft/world/entity/player/Player;)V" },
            at = @At("HEAD"),
            require = 1
    )
    private void omniverse$beforeClick(CallbackInfo ci) {
        omniverse$refreshAll();
    }

    @Unique
    private void omniverse$refreshAll() {
        ((StorageContainerMenuBase<?>) (Object) this).getUpgradeContainers().values().forEach(container -> {
            // Other upgrade container types are skipped, and a menu with no upgrades does nothing.
            if (container instanceof ArcaneCraftingContainer arcane)
                arcane.refresh();
        });
    }
}
