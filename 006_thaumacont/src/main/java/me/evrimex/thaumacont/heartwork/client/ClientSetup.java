/*
 * Client-only handlers on the mod event bus that register the straw entity's renderer and model
 * layer and, only when slashblade is loaded, hand model, key and renderer events to BladeClient.
 * Client setup walks the ITEM_MAP and BLOCK_MAP filled by the Heartwork constructor and resolves
 * each entry, so it depends on registration having finished.
 */
package me.evrimex.thaumacont.heartwork.client;

import me.evrimex.thaumacont.heartwork.Heartwork;
import me.evrimex.thaumacont.heartwork.compat.blade.BladeClient;
import me.evrimex.thaumacont.heartwork.content.HeartworkCrop;
import me.evrimex.thaumacont.heartwork.content.SwissItem;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = Heartwork.ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {
    private ClientSetup() {
    }

    @SubscribeEvent public static void models(ModelEvent.ModifyBakingResult event) {
        if (ModList.get().isLoaded("slashblade")) BladeClient.models(event);
    }

    @SubscribeEvent public static void keys(RegisterKeyMappingsEvent event) {
        if (ModList.get().isLoaded("slashblade")) BladeClient.keys(event);
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        // StrawRenderer looks up StrawModel.LAYER, which layers() registers with createBodyLayer
        // as its definition.
        event.registerEntityRenderer(Heartwork.STRAW.get(), StrawRenderer::new);
        if (ModList.get().isLoaded("slashblade")) BladeClient.renderers(event);
    }

    @SubscribeEvent
    public static void layers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(StrawModel.LAYER, StrawModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // enqueueWork defers the body to the main thread after parallel client setup.
        event.enqueueWork(() -> {
            Heartwork.ITEM_MAP.values().forEach(item -> {
                // Only SwissItem instances get the thaumacont_heartwork:active property, 1.0 when
                // SwissItem.active(stack) holds and 0.0 otherwise, so item models can switch on
                // it.
                if (item.get() instanceof SwissItem) ItemProperties.register(item.get(),
                        new ResourceLocation("thaumacont_heartwork", "active"),
                        (stack, level, entity, seed) -> SwissItem.active(stack) ? 1.0F : 0.0F);
            });
            // Only crop blocks get a render layer set here; cakes and other blocks keep their
            // default.
            Heartwork.BLOCK_MAP.values().forEach(block -> {
                if (block.get() instanceof HeartworkCrop)
                    ItemBlockRenderTypes.setRenderLayer(block.get(), RenderType.m_110463_());
            });
        });
    }
}
