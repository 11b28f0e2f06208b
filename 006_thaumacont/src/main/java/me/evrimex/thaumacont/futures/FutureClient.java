/*
 * Client-only subscriber on the mod event bus that hooks client setup and queues its work to run
 * on the main thread.
 */
package me.evrimex.thaumacont.futures;

import me.evrimex.thaumacont.base.client.FrostShardRenderer;
import me.evrimex.thaumacont.futures.devices.Devices;
import me.evrimex.thaumacont.futures.expansion.RestoredContent;
import me.evrimex.thaumacont.futures.foci.FutureFoci;

import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(
    modid = "thaumacont_futures",
    bus = Mod.EventBusSubscriber.Bus.MOD,
    value = Dist.CLIENT)
public final class FutureClient {
    @SubscribeEvent
    public static void setup(final FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
        });
    }

    /** The thrown paradox matter, the bolts and the crossbow itself are drawn as their items; a shard as a shard. */
    @SubscribeEvent
    public static void renderers(final EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(RestoredContent.PARADOX_ENTITY.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(Devices.BOLT.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(Devices.CROSSBOW.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(FutureFoci.SHARD.get(), FrostShardRenderer::new);
    }
}
