/*
 * Registers client-side pieces at mod load: an extra item model, the cage and heretic renderers,
 * tint colours for the morph tools, and two item property predicates. The nested Disconnect class
 * listens on the game event bus instead, where it decorates research tooltips and clears synced
 * config when the player logs out. Botania-dependent rendering is added only when that integration
 * reports itself active.
 */
package me.evrimex.thaumacont.forbidden.client;

import me.evrimex.thaumacont.base.api.research.ResearchTooltipEvent;
import me.evrimex.thaumacont.forbidden.ConfigSync;
import me.evrimex.thaumacont.forbidden.Content;
import me.evrimex.thaumacont.forbidden.ForbiddenConfig;
import me.evrimex.thaumacont.forbidden.IntegrationContent;
import me.evrimex.thaumacont.forbidden.MorphTools;
import me.evrimex.thaumacont.forbidden.ResearchSourceLabels;
import me.evrimex.thaumacont.forbidden.SpecialItems;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/** Client-only setup: renderers, models, item colors and item properties. */
@Mod.EventBusSubscriber(modid = "thaumacont_forbidden", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {
    /**
     * No bus is named here, so these handlers run on the game event bus rather than the mod bus
     * the outer class uses.
     */
    @Mod.EventBusSubscriber(modid = "thaumacont_forbidden", value = Dist.CLIENT)
    public static final class Disconnect {
        @SubscribeEvent public static void research(ResearchTooltipEvent event) { ResearchSourceLabels.decorate(event); }

        /**
         * Clears ConfigSync state when the client logs out, so it does not carry into the next
         * session.
         */
        @SubscribeEvent public static void logout(ClientPlayerNetworkEvent.LoggingOut event) { ConfigSync.clear(); }
    }
    @SubscribeEvent public static void models(ModelEvent.RegisterAdditional event) {
        // Extra model for the blink focus ornament.
        event.register(new ResourceLocation("thaumacont_forbidden", "item/focus_blink_orn"));
    }

    @SubscribeEvent public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        if (IntegrationContent.botania()) BotanyClient.flowers(event);
        event.registerBlockEntityRenderer(Content.CAGE_ENTITY.get(), CageRenderer::new);
        event.registerEntityRenderer(Content.HERETIC.get(), HereticRenderer::new);
    }

    @SubscribeEvent public static void colors(RegisterColorHandlersEvent.Item event) {
        // Only tint layer 1 changes colour: phases 1 and 2 get their own colours, every other
        // phase value falls back to the default, and all other layers stay white.
        event.register((stack, index) -> index != 1 ? 0xFFFFFF : switch (MorphTools.phase(stack)) {
            case 1 -> 0x10CC; case 2 -> 0xE5DA00; default -> 0x980000;
        }, Content.MORPH_PICK.get(), Content.MORPH_SPADE.get(), Content.MORPH_AXE.get(),
                Content.MORPH_SWORD.get());
    }

    @SubscribeEvent public static void setup(FMLClientSetupEvent event) {
        // enqueueWork defers these registrations to the main thread, because client setup event
        // handlers may run in parallel.
        event.enqueueWork(() -> {
            if (IntegrationContent.botania()) BotanyClient.setup();
            // 1 when the spork config option is enabled, otherwise 0.
            ItemProperties.register(Content.FORK.get(), ResourceLocation.parse("thaumacont_forbidden:spork"),
                    (stack, level, entity, seed) -> ForbiddenConfig.value(ForbiddenConfig.SPORK) ? 1.0F : 0.0F);
        });
        // The filled property reads 1 whenever the crystal holds a mob, so the item's model
        // overrides can switch on it.
        event.enqueueWork(() -> ItemProperties.register(Content.MOB_CRYSTAL.get(),
                new ResourceLocation("thaumacont_forbidden", "filled"),
                (stack, level, entity, seed) -> SpecialItems.MobCrystal.mob(stack) == null ? 0F : 1F));
    }
}
