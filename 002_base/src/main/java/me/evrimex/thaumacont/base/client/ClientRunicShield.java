/*
 * The local player's runic shield as the server last reported it, drawn as a bar of charge above
 * the hotbar. Reports for other entities are ignored; the bar hides when the shield has no
 * capacity, and the state clears on logout.
 */
package me.evrimex.thaumacont.base.client;

import me.evrimex.thaumacont.base.network.RunicChargePacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT)
public final class ClientRunicShield {
    private static final ResourceLocation BAR = ResourceLocation.parse("thaumacontinuum:textures/gui/runic_shield.png");
    private static int charge;
    private static int maximum;

    private ClientRunicShield() {
    }

    public static void receive(RunicChargePacket packet, Connection source) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.m_91403_() == null || minecraft.m_91403_().m_104910_() != source
                || packet.entityId() != minecraft.f_91074_.m_19879_()) return;
        charge = Math.max(0, Math.min(packet.charge(), packet.maximum()));
        maximum = Math.max(0, packet.maximum());
    }

    /** An 81-pixel bar over the left half of the hotbar, filled in proportion to the charge. */
    public static void render(GuiGraphics graphics, int width, int height) {
        if (maximum <= 0 || Minecraft.m_91087_().f_91074_ == null) return;
        int x = width / 2 - 91;
        int y = height - 49;
        LegacyGui.blit(graphics, BAR, x, y, 0.0F, 0.0F, 81, 5, 81, 10);
        LegacyGui.blit(graphics, BAR, x, y, 0.0F, 5.0F, charge * 81 / maximum, 5, 81, 10);
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        charge = 0;
        maximum = 0;
    }
}
