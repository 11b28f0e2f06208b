/*
 * Scanning items inside an open inventory: while the player carries a thaumometer on the cursor
 * and holds it over a slot with an item, the client asks the server to scan that slot, once per
 * slot it hovers. The server answers with the scan's status for the slot, and the slot being
 * scanned gets a frame drawn over it until the scan ends. Hovering the player's own model in the
 * inventory screen counts as hovering oneself, for the self scan in InventoryAspectOverlay.
 */
package me.evrimex.thaumacont.base.client;

import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.network.InventoryScanPacket;
import me.evrimex.thaumacont.base.network.InventoryScanStatus;
import me.evrimex.thaumacont.base.network.TCNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.Connection;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT)
public final class InventoryScanHover {
    /** The menu id and slot index last asked for, so each hover asks once. */
    private static int requestedMenu = -1;
    private static int requestedSlot = -1;
    /** The slot the server reports as being scanned, or -1. */
    private static int scanningMenu = -1;
    private static int scanningSlot = -1;

    private InventoryScanHover() {
    }

    /** True while the local player carries a thaumometer on the cursor. */
    public static boolean holdingScanner() {
        var player = Minecraft.m_91087_().f_91074_;
        return player != null && player.f_36096_.m_142621_().m_150930_(TCItems.THAUMOMETER.get());
    }

    /** True when the cursor is over the player's model in the survival inventory screen. */
    public static boolean hoveringSelf(AbstractContainerScreen<?> screen, double mouseX, double mouseY) {
        if (!(screen instanceof InventoryScreen)) return false;
        int left = screen.getGuiLeft() + 26, top = screen.getGuiTop() + 8;
        return mouseX >= left && mouseX < left + 49 && mouseY >= top && mouseY < top + 70;
    }

    public static void status(InventoryScanStatus packet, Connection source) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.m_91403_() == null || minecraft.m_91403_().m_104910_() != source) return;
        scanningMenu = packet.active() ? packet.menu() : -1;
        scanningSlot = packet.active() ? packet.slot() : -1;
    }

    @SubscribeEvent
    public static void render(ScreenEvent.Render.Post event) {
        if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen)) return;
        int menu = screen.m_6262_().f_38840_;
        Slot hovered = screen.getSlotUnderMouse();
        if (holdingScanner() && hovered != null && hovered.m_6657_()) {
            if (menu != requestedMenu || hovered.f_40219_ != requestedSlot) {
                requestedMenu = menu;
                requestedSlot = hovered.f_40219_;
                TCNetwork.CHANNEL.sendToServer(new InventoryScanPacket(menu, hovered.f_40219_));
            }
        } else {
            requestedMenu = -1;
            requestedSlot = -1;
        }
        if (menu == scanningMenu && scanningSlot >= 0 && scanningSlot < screen.m_6262_().f_38839_.size()) {
            Slot slot = screen.m_6262_().f_38839_.get(scanningSlot);
            int x = screen.getGuiLeft() + slot.f_40220_, y = screen.getGuiTop() + slot.f_40221_;
            event.getGuiGraphics().m_280509_(x, y, x + 16, y + 16, 0x5500FFFF);
        }
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        requestedMenu = requestedSlot = scanningMenu = scanningSlot = -1;
    }
}
