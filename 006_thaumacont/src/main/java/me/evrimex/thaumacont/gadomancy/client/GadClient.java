/*
 * Client registration of Gadomancy: the block entity and entity renderers, the research icons
 * that change with time and the armour disguise's research page.
 */
package me.evrimex.thaumacont.gadomancy.client;

import me.evrimex.thaumacont.base.api.client.ResearchPageRenderers;
import me.evrimex.thaumacont.base.client.GolemRenderer;
import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.client.renderer.entity.ItemEntityRenderer;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Registered only on the client and on the mod event bus, so these handlers never run on a
 * dedicated server.
 */
@Mod.EventBusSubscriber(modid = Gadomancy.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class GadClient {
    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // Deferred with enqueueWork so the icon setup runs on the main thread rather than during
        // parallel setup.
        event.enqueueWork(DynamicResearchIcons::setup);
        // The armour disguise page ("thaumacont_gadomancy:disguise_recipe"; "invisible" shows the potion form).
        ResearchPageRenderers.register(new ResourceLocation(Gadomancy.MOD_ID, "disguise_recipe"),
                data -> new DisguiseRecipePage(data.has("invisible") && data.get("invisible").getAsBoolean()));
    }

    /**
     * Connects each Gadomancy block entity and entity type to the renderer that draws it.
     */
    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(Gadomancy.DROPPER_BE.get(), DropperRenderer::new);
        event.registerBlockEntityRenderer(Gadomancy.PYLON_BE.get(), AuraPylonRenderer::new);
        event.registerBlockEntityRenderer(Gadomancy.COMPRESSOR_BE.get(), EssentiaCompressorRenderer::new);
        // The aura and darkness entities are item entities, so the plain item entity renderer
        // draws them as dropped items.
        event.<ItemEntity>registerEntityRenderer(Gadomancy.AURA_ENTITY.get(), ItemEntityRenderer::new);
        event.<ItemEntity>registerEntityRenderer(Gadomancy.DARKNESS_ENTITY.get(), ItemEntityRenderer::new);
        // The held essence and held research entities are drawn as nothing at all.
        event.registerEntityRenderer(Gadomancy.HELD_ESSENCE.get(), NoopRenderer::new);
        event.registerEntityRenderer(Gadomancy.HELD_RESEARCH.get(), NoopRenderer::new);
        event.registerEntityRenderer(Gadomancy.SILVERWOOD_ENTITY.get(), GolemRenderer::new);
    }

    /**
     * Holds only static handlers, so it is never instantiated.
     */
    private GadClient() {
    }
}
