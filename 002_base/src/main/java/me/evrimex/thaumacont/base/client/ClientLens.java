/*
 * Keeps the last LensPacket from the current, open connection. It passes the packet to
 * ScannerViews.hint only when the packet's dimension equals the current level's, and passes an
 * empty Optional otherwise. Logout drops the packet.
 */
package me.evrimex.thaumacont.base.client;

import java.util.Optional;

import me.evrimex.thaumacont.base.api.research.ScannerViews;
import me.evrimex.thaumacont.base.network.LensPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.Connection;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Mirrors the server's scanner overlay for the current dimension. */
@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT)
public class ClientLens {
    private static LensPacket packet;

    private ClientLens() { }

    public static void receive(LensPacket incoming, Connection source) {
        // Ignore packets from a stale or closed connection.
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.m_91403_() == null
                || minecraft.m_91403_().m_104910_() != source || !source.m_129536_()) return;
        // Each packet replaces the previous one; only the latest is kept.
        packet = incoming;
    }

    public static Optional<LensPacket> display() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // A packet for another dimension is kept but not shown, so it is offered again when the
        // player returns to that dimension.
        return ScannerViews.hint(Minecraft.m_91087_().f_91074_,
                level != null && packet != null && level.m_46472_().m_135782_().equals(packet.dimension())
                        ? Optional.of(packet) : Optional.empty());
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) { packet = null; }
}
