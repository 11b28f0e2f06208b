/*
 * Client-only mod-bus hooks for the autocaster. They bind the entity to its renderer, bind the
 * menu type to its screen, and register a resource reload listener that drops the renderer's
 * cached mesh so the model is read again after a resource reload.
 */
package me.evrimex.thaumacont.futures.autocaster.client;

import me.evrimex.thaumacont.futures.autocaster.Autocasters;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "thaumacont_futures", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class AutocasterClient {
    @SubscribeEvent public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(Autocasters.ENTITY.get(), AutocasterRenderer::new);
    }

    @SubscribeEvent public static void setup(FMLClientSetupEvent event) {
        // The screen binding is queued with enqueueWork rather than run directly in the setup
        // handler.
        event.enqueueWork(() -> MenuScreens.m_96206_(Autocasters.MENU.get(),
            (menu, inventory, title) -> new AutocasterScreen(menu, inventory, title)));
    }

    @SubscribeEvent public static void reload(RegisterClientReloadListenersEvent event) {
        // Only clears the cache; the model itself is read lazily on the next render.
        event.registerReloadListener((ResourceManagerReloadListener) manager -> AutocasterRenderer.reload());
    }

    private AutocasterClient() {}
}
