/*
 * On the client mod bus, registers the magic apiary screen, the extra vis aura centre model and
 * the aura block entity renderer. Each is registered only when both forestry and mobees are
 * loaded.
 */
package me.evrimex.thaumacont.futures.client;

import me.evrimex.thaumacont.futures.compat.bees.BeeAuraContent;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "thaumacont_futures", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class BeeAuraClient {
    private static boolean enabled() {
        return ModList.get().isLoaded("forestry") && ModList.get().isLoaded("mobees");
    }

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        if (enabled()) {
            // Queued with enqueueWork so the screen binding runs on the main thread after parallel
            // setup.
            event.enqueueWork(() -> MenuScreens.m_96206_(BeeAuraContent.APIARY_MENU.get(), MagicApiaryScreen::new));
        }
    }

    @SubscribeEvent
    public static void models(ModelEvent.RegisterAdditional event) {
        if (enabled()) {
            // Registered as an additional model so VisAuraRenderer can look it up by CENTRE when
            // drawing.
            event.register(VisAuraRenderer.CENTRE);
        }
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        if (enabled()) {
            event.registerBlockEntityRenderer(BeeAuraContent.PROVIDER_TILE.get(), VisAuraRenderer::new);
        }
    }
}
