/*
 * The thaumometer's scan as other players and the scanner see it: a scan reported at a point of
 * the current dimension lasts its duration in ticks, and a scan that asks for it plays the camera
 * tick sound at that point every four ticks while it lasts. Reports for another dimension or
 * connection are dropped; running scans clear on logout.
 */
package me.evrimex.thaumacont.base.client;

import java.util.ArrayList;
import java.util.List;

import me.evrimex.thaumacont.base.content.TCSounds;
import me.evrimex.thaumacont.base.network.ScanEffectPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT)
public final class ClientScanEffects {
    private record Scan(ScanEffectPacket packet, long start) {
    }

    private static final List<Scan> SCANS = new ArrayList<>();

    private ClientScanEffects() {
    }

    public static void receive(ScanEffectPacket packet, Connection source) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.m_91403_() == null || minecraft.m_91403_().m_104910_() != source
                || !minecraft.f_91073_.m_46472_().m_135782_().equals(packet.dimension())) return;
        SCANS.add(new Scan(packet, minecraft.f_91073_.m_46467_()));
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (event.phase != TickEvent.Phase.END || minecraft.f_91073_ == null) return;
        long now = minecraft.f_91073_.m_46467_();
        SCANS.removeIf(scan -> now - scan.start() >= scan.packet().duration());
        for (Scan scan : SCANS) {
            if (scan.packet().tickSound() && (now - scan.start()) % 4 == 0) {
                var origin = scan.packet().origin();
                minecraft.f_91073_.m_7785_(origin.f_82479_, origin.f_82480_, origin.f_82481_, TCSounds.CAMERA_TICKS.get(),
                        SoundSource.PLAYERS, 0.2F, 0.45F + minecraft.f_91073_.f_46441_.m_188501_() * 0.1F, false);
            }
        }
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        SCANS.clear();
    }
}
