/*
 * The two wand key bindings and their poller. TCClientRegistration creates and registers the
 * mappings. Each client tick, presses queued while no screen is open are handled: the area key
 * sends a WandAreaPacket for the first hand holding an elemental shovel or a casting wand, and the
 * focus key opens the focus radial for the hand holding a casting wand. Presses made with a screen
 * open, or with nothing suitable in hand, are drained without effect.
 */
package me.evrimex.thaumacont.base.client;

import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.ElementalShovelItem;
import me.evrimex.thaumacont.base.network.TCNetwork;
import me.evrimex.thaumacont.base.network.WandAreaPacket;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT)
public final class WandKeys {
    /** Key V: choose the wand's focus. */
    public static KeyMapping CHANGE_FOCUS;
    /** Key B: step the wand's or shovel's area setting. */
    public static KeyMapping CHANGE_AREA;

    private WandKeys() {
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || CHANGE_FOCUS == null || CHANGE_AREA == null) return;
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        while (CHANGE_AREA.m_90859_()) {
            if (player == null || minecraft.f_91080_ != null) continue;
            for (InteractionHand hand : InteractionHand.values()) {
                var item = player.m_21120_(hand).m_41720_();
                if (item instanceof ElementalShovelItem || item instanceof CastingWandItem) {
                    TCNetwork.CHANNEL.sendToServer(new WandAreaPacket(hand));
                    break;
                }
            }
        }
        while (CHANGE_FOCUS.m_90859_()) {
            if (player == null || minecraft.f_91080_ != null) continue;
            for (InteractionHand hand : InteractionHand.values()) {
                if (player.m_21120_(hand).m_41720_() instanceof CastingWandItem) {
                    FocusRadialScreen.open(hand);
                    break;
                }
            }
        }
    }
}
