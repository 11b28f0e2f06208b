/*
 * Client registration of the relics: the bolt's renderer, the discord ring's key (its presses go
 * to the server) and the notifications the server sends, shown above the hotbar.
 */
package me.evrimex.thaumacont.relics.client;

import me.evrimex.thaumacont.relics.ForgottenRelics;
import me.evrimex.thaumacont.relics.RelicProjectiles;
import me.evrimex.thaumacont.relics.RelicsNetwork;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Listens on the mod bus and only on the client, which is where the renderer and key-mapping
 * events fire.
 */
@Mod.EventBusSubscriber(modid = ForgottenRelics.ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class RelicsClient {
    /** The discord ring's key, R by default. */
    private static final KeyMapping DISCORD = new KeyMapping("key.thaumacont_relics.discord", 82, "key.categories.thaumacont_relics");

    private RelicsClient() {
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        // NoopRenderer draws nothing for the bolt. BOLT must already be registered when this event
        // fires.
        event.registerEntityRenderer(RelicProjectiles.BOLT.get(), NoopRenderer::new);
    }

    @SubscribeEvent
    public static void keys(RegisterKeyMappingsEvent event) {
        event.register(DISCORD);
        // The tick listener goes on the Forge bus, where ClientTickEvent fires. Adding it here
        // attaches it once, together with the key.
        MinecraftForge.EVENT_BUS.addListener(RelicsClient::tick);
    }

    private static void tick(TickEvent.ClientTickEvent event) {
        // Acts only in the END phase, so each client tick is handled once.
        if (event.phase != TickEvent.Phase.END) return;
        // Loops while m_90859_ reports a press, so each press counted in a tick sends its own
        // message.
        while (DISCORD.m_90859_()) {
            // With no local player (f_91074_ is null), presses are drained but nothing is sent.
            if (Minecraft.m_91087_().f_91074_ != null) RelicsNetwork.discord();
        }
    }

    public static Component discordKeyName() {
        return DISCORD.m_90863_();
    }

    public static void notification(String key) {
        var player = Minecraft.m_91087_().f_91074_;
        // A notification that arrives while there is no local player is dropped.
        if (player != null) player.m_5661_(Component.m_237115_(key), true);
    }
}
