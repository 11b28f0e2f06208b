/*
 * Client-only subscriber on the mod event bus that hooks client setup and queues its work to run
 * on the main thread: there it starts listening to the client tick, on which a jump pressed in
 * mid-air asks the server for the cloud ring's jump (ExpansionNetwork.CloudJump).
 */
package me.evrimex.thaumacont.futures;

import me.evrimex.thaumacont.base.client.FrostShardRenderer;
import me.evrimex.thaumacont.futures.devices.Devices;
import me.evrimex.thaumacont.futures.expansion.ExpansionNetwork;
import me.evrimex.thaumacont.futures.expansion.RestoredContent;
import me.evrimex.thaumacont.futures.foci.FutureFoci;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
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
            MinecraftForge.EVENT_BUS.addListener(FutureClient::cloudJump);
        });
    }

    /** Each press of jump while airborne and not flying is sent; the server checks the ring and the one jump. */
    private static void cloudJump(final TickEvent.ClientTickEvent event) {
        final var minecraft = Minecraft.m_91087_();
        if (event.phase != TickEvent.Phase.END || minecraft.f_91074_ == null) return;
        if (minecraft.f_91066_.f_92089_.m_90859_() && !minecraft.f_91074_.m_20096_() && !minecraft.f_91074_.m_150110_().f_35935_)
            ExpansionNetwork.CHANNEL.sendToServer(new ExpansionNetwork.CloudJump());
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
