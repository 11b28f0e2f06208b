/*
 * The flash of a runic shield when it absorbs a hit. Each reported hit is kept for ten ticks on
 * the struck entity and drawn as a sphere of the shield texture around it. A resource reload
 * checks that the texture is present; without it nothing is drawn.
 */
package me.evrimex.thaumacont.base.client;

import java.util.HashMap;
import java.util.Map;

import me.evrimex.thaumacont.base.network.RunicHitPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT)
public final class RunicHitEffects {
    private static final ResourceLocation SHIELD = ResourceLocation.parse("thaumacontinuum:textures/models/ripple.png");
    /** Ticks a flash lasts. */
    private static final int DURATION = 10;
    /** Struck entity id to the game time its flash ends. */
    private static final Map<Integer, Long> HITS = new HashMap<>();
    private static boolean textured;

    private RunicHitEffects() {
    }

    public static void reload(ResourceManager resources) {
        textured = resources.m_213713_(SHIELD).isPresent();
    }

    public static void receive(RunicHitPacket packet, Connection source) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.m_91403_() == null || minecraft.m_91403_().m_104910_() != source) return;
        HITS.put(packet.target(), minecraft.f_91073_.m_46467_() + DURATION);
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || minecraft.f_91073_ == null) return;
        long now = minecraft.f_91073_.m_46467_();
        HITS.values().removeIf(end -> end <= now);
        if (!textured) return;
        var camera = event.getCamera().m_90583_();
        var buffers = minecraft.m_91269_().m_110104_();
        for (Map.Entry<Integer, Long> hit : HITS.entrySet()) {
            Entity entity = minecraft.f_91073_.m_6815_(hit.getKey());
            if (entity == null) continue;
            float alpha = (hit.getValue() - now - event.getPartialTick()) / DURATION;
            var pose = event.getPoseStack();
            pose.m_85836_();
            pose.m_85837_(entity.m_20185_() - camera.f_82479_, entity.m_20186_() + entity.m_20206_() / 2 - camera.f_82480_, entity.m_20189_() - camera.f_82481_);
            ClientFocusEffects.quad(TCRenderTypes.buffer(buffers, TCRenderTypes.softTranslucent(SHIELD)), pose.m_85850_().m_252922_(),
                    entity.m_20205_(), 0, 0, 1, 1, 1, 1, 1, alpha, 240);
            pose.m_85849_();
        }
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        HITS.clear();
    }
}
