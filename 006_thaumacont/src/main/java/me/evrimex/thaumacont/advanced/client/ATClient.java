/*
 * The client side of thaumacont_advanced: the screens of its two menus, the renderer of the blocks
 * drawn through their entity, and the sentry fireball drawn as a fire charge.
 */
package me.evrimex.thaumacont.advanced.client;

import me.evrimex.thaumacont.advanced.AdvancedThaumaturgy;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = AdvancedThaumaturgy.ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ATClient {
    private ATClient() {}

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // enqueueWork queues the screen registration to run on the main thread rather than in the
        // setup event's own thread.
        event.enqueueWork(() -> {
            // Both menus share ATScreen, which picks its buttons by whether the menu is a
            // NodeModifierMenu.
            MenuScreens.m_96206_(AdvancedThaumaturgy.NODE_MENU.get(), ATScreen::new);
            MenuScreens.m_96206_(AdvancedThaumaturgy.BENCH_MENU.get(), ATScreen::new);
        });
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        // All three block entity types share ATBlockRenderer, which draws their block model; its
        // items() does the same for their items.
        event.registerBlockEntityRenderer(AdvancedThaumaturgy.MACHINE_ENTITY.get(), ATBlockRenderer::new);
        event.registerBlockEntityRenderer(AdvancedThaumaturgy.NODE_ENTITY.get(), ATBlockRenderer::new);
        event.registerBlockEntityRenderer(AdvancedThaumaturgy.BENCH_ENTITY.get(), ATBlockRenderer::new);
        // The sentry fireball is drawn by the thrown-item renderer, which shows the entity's item
        // instead of a model of its own.
        event.registerEntityRenderer(AdvancedThaumaturgy.SENTRY_FIREBALL.get(), ThrownItemRenderer::new);
    }
}
