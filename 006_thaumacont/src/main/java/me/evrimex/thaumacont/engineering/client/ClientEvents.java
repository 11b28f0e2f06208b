/*
 * Client-side input relay for the boots: once per client tick it decides whether the player is
 * thrusting (jump held, no screen open, game not paused, player eligible) and whether sneak is
 * held. It sends those two flags to the server when either one changes, and also at a regular
 * interval while thrusting. It applies the thrust locally on every thrusting tick. The static
 * fields carry the last sent state between ticks. The nested class registers the block entity
 * renderer on the mod bus.
 */
package me.evrimex.thaumacont.engineering.client;

import me.evrimex.thaumacont.engineering.ArcaneEngineering;
import me.evrimex.thaumacont.engineering.BootsNetwork;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacont_engineering", value = Dist.CLIENT)
public class ClientEvents {
    /**
     * Last thrust and hover values sent to the server; each tick compares against these to detect
     * a change.
     */
    private static boolean active;
    private static boolean hovering;
    private static int ticks;

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // The tick event fires in both START and END phases, so this filter makes the body run
        // once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // With no world or connection the state goes back to its defaults, so the first thrust
        // after joining counts as a change and is sent at once.
        if (mc.f_91074_ == null || mc.f_91073_ == null || mc.m_91403_() == null) {
            active = false;
            hovering = false;
            ticks = 0;
            return;
        }
        boolean thrust = mc.f_91080_ == null && !mc.m_91104_() && mc.f_91066_.f_92089_.m_90857_()
                && BootsNetwork.eligible(mc.f_91074_);
        // Sneak is read even while a screen is open, so toggling it sends a packet even when there
        // is no thrust.
        boolean hover = mc.f_91066_.f_92090_.m_90857_();
        if (!thrust) ticks = 0;
        // Send on any change, and keep refreshing the server every 5 ticks while thrusting
        if (thrust != active || hover != hovering || thrust && ++ticks % 5 == 0) {
            // Because || short-circuits, ticks is not incremented on a tick that already sends
            // because of a change. After thrust starts, the counter reads 1 to 5 over the next
            // five ticks and the refresh goes out on the fifth.
            BootsNetwork.CHANNEL.sendToServer(new BootsNetwork.Controls(thrust, hover));
        }
        if (thrust) {
            BootsNetwork.applyThrust(mc.f_91074_, hover);
        }
        // Saved only after the send check, so the next tick compares against what was just
        // decided.
        active = thrust;
        hovering = hover;
    }

    @Mod.EventBusSubscriber(modid = "thaumacont_engineering", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Registration {
        @SubscribeEvent
        public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerBlockEntityRenderer(ArcaneEngineering.DESTABILIZER_TILE.get(), DestabilizerRenderer::new);
        }
    }
}
