/*
 * Holds the last lens view passed to receive and draws it on the HUD while the player's active
 * lens is order_entropy: the name above the screen centre, aspects in centred rows of five with
 * tinted icons and half-size counts, and a progress bar. A view shows only for 15 game ticks after
 * it arrives, and logging out drops it.
 */
package me.evrimex.thaumacont.horizons.client;

import java.util.Map;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.client.LegacyGui;
import me.evrimex.thaumacont.horizons.lens.LensEquipment;
import me.evrimex.thaumacont.horizons.lens.LensNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacont_horizons", value = Dist.CLIENT)
public final class ScholarLensOverlay {
    private static LensNetwork.View view;
    private static long received;

    public static void receive(final LensNetwork.View data) {
        Minecraft mc = Minecraft.m_91087_();
        view = data;
        // Stamping arrival with the level's game time, or 0 with no level, lets render age the
        // view.
        received = mc.f_91073_ == null ? 0 : mc.f_91073_.m_46467_();
    }

    @SubscribeEvent
    public static void render(final RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        // Hides the overlay when the GUI is hidden, more than 15 ticks have passed, or game time
        // is below the stamp, as when time went backwards; received 100 shows through tick 115.
        if (mc.f_91074_ == null || mc.f_91073_ == null || mc.f_91066_.f_92062_ || view == null
                || !LensEquipment.active(mc.f_91074_).equals("order_entropy")
                || mc.f_91073_.m_46467_() - received > 15 || mc.f_91073_.m_46467_() < received) {
            return;
        }
        GuiGraphics g = event.getGuiGraphics();
        int x = g.m_280182_() / 2;
        int y = g.m_280206_() / 2;
        g.m_280653_(mc.f_91062_, view.name(), x, y - 16, 0xFFFFFF);
        int i = 0;
        int shown = (int) view.aspects().keySet().stream()
                .filter(key -> TCAspects.catalog().find(key).isPresent()).count();
        for (Map.Entry<String, Integer> entry : view.aspects().entrySet()) {
            Aspect aspect = TCAspects.catalog().find(entry.getKey()).orElse(null);
            if (aspect == null) {
                continue;
            }
            int row = i / 5;
            int column = i % 5;
            // Each row is centred on its own width: with 7 aspects the first row holds 5 and
            // starts 45 left of centre, the second holds 2 and starts 18 left.
            int width = Math.min(5, shown - row * 5);
            int sx = x - width * 9 + column * 18;
            int sy = y + 16 + row * 18;
            int color = aspect.color();
            g.m_280246_(((color >> 16) & 255) / 255.0F, ((color >> 8) & 255) / 255.0F,
                    (color & 255) / 255.0F, 0.5F);
            LegacyGui.blit(g, aspect.texture(), sx, sy, 0F, 0F, 16, 16, 16, 16);
            // Resetting the shader colour keeps the tint off everything drawn afterwards.
            g.m_280246_(1F, 1F, 1F, 1F);
            g.m_280168_().m_85836_();
            // At half scale the positions are doubled, so the count lands in the icon's
            // lower-right area.
            g.m_280168_().m_85841_(0.5F, 0.5F, 1.0F);
            // 9 is the font's line height
            g.m_280056_(mc.f_91062_, Integer.toString(entry.getValue()),
                    sx * 2 + 24, sy * 2 + 32 - 9, 0xFFFFFF, false);
            g.m_280168_().m_85849_();
            i++;
        }
        if (view.progress() > 0) {
            g.m_280509_(x - 30, y + 5, x + 30, y + 8, 0x99000000);
            // The bar is 60 wide and fills 60 / 80 per progress unit, full from 80: progress 40
            // gives 30.
            g.m_280509_(x - 30, y + 5, x - 30 + Math.min(60, view.progress() * 60 / 80), y + 8, 0xFFAAAAEE);
        }
    }

    @SubscribeEvent
    public static void logout(final ClientPlayerNetworkEvent.LoggingOut event) {
        view = null;
    }
}
