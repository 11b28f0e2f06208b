/*
 * Intercepts rendering of ordinary villagers that hold the heretic profession and draws them
 * through a shared HereticRenderer instead. The renderer is built when the mod bus fires
 * AddLayers; until then it stays null and villagers render normally. The rendering flag marks a
 * redirected draw in progress.
 */
package me.evrimex.thaumacont.forbidden.client;

import me.evrimex.thaumacont.forbidden.Content;
import me.evrimex.thaumacont.forbidden.Heretic;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Renders plain villagers with the heretic profession through the heretic renderer. */
@Mod.EventBusSubscriber(modid = "thaumacont_forbidden", value = Dist.CLIENT)
public class HereticAppearance {
    private static HereticRenderer renderer;
    private static boolean rendering;

    @Mod.EventBusSubscriber(modid = "thaumacont_forbidden", value = Dist.CLIENT,
            bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Registration {
        @SubscribeEvent public static void layers(EntityRenderersEvent.AddLayers event) {
            renderer = new HereticRenderer(event.getContext());
        }
    }

    @SubscribeEvent public static void render(RenderLivingEvent.Pre<?, ?> event) {
        // Heretic entities already have their own registered renderer, so only other villagers
        // with the profession are redirected.
        if (rendering || renderer == null || !(event.getEntity() instanceof Villager villager)
                || villager instanceof Heretic || villager.m_7141_().m_35571_() != Content.HERETIC_PROFESSION.get()) return;
        event.setCanceled(true);
        // The nested render posts this event again for the same villager; the flag lets that inner
        // call fall through instead of cancelling and recursing, and the finally clears it even on
        // an exception.
        rendering = true;
        try {
            renderer.render(villager, Mth.m_14189_(event.getPartialTick(), villager.f_19859_, villager.m_146908_()),
                    event.getPartialTick(), event.getPoseStack(), event.getMultiBufferSource(), event.getPackedLight());
        } finally {
            rendering = false;
        }
    }
}
