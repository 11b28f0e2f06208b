/*
 * Changes the client view while a sneaking player holds a revolver in the main hand. The field of
 * view narrows according to the revolver's accuracy upgrade, and the vanilla crosshair is hidden.
 */
package me.evrimex.thaumacont.bases.client;

import me.evrimex.thaumacont.bases.Revolver;
import me.evrimex.thaumacont.bases.api.RevolverUpgrades;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacont_bases", value = Dist.CLIENT)
public final class RevolverEvents {
    @SubscribeEvent
    public static void zoom(ComputeFovModifierEvent event) {
        Player player = event.getPlayer();
        if (player.m_6144_() && player.m_21205_().m_41720_() instanceof Revolver) {
            // With accuracy level 0 the modifier is 0.90; with level 2 it is 0.90 / 3 = 0.30, a
            // stronger zoom.
            event.setNewFovModifier(0.90f / (RevolverUpgrades.effectLevel(player.m_21205_(), "accuracy") + 1));
        }
    }

    @SubscribeEvent
    public static void crosshair(RenderGuiOverlayEvent.Pre event) {
        // The player is null when no world is loaded, so the check comes first.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null && player.m_6144_() && player.m_21205_().m_41720_() instanceof Revolver
                && event.getOverlay().id().equals(VanillaGuiOverlay.CROSSHAIR.id())) event.setCanceled(true);
    }
}
