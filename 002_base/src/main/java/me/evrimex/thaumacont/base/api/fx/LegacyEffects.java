/*
 * The legacy effect calls of addons: sparkles at a point and effect streams between two points.
 * The server sends each as a LegacyEffectPacket to the players within 64 blocks, whose clients
 * draw it; a call made on a client does nothing, since the server's call reaches that client.
 */
package me.evrimex.thaumacont.base.api.fx;

import me.evrimex.thaumacont.base.network.LegacyEffectPacket;
import me.evrimex.thaumacont.base.network.TCNetwork;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

public final class LegacyEffects {
    private static final double RANGE = 64;

    private LegacyEffects() {}

    /** Sparkles at a point. */
    public static void sparkle(Level level, Vec3 at, int color, float scale, int count, float gravity) {
        if (level instanceof ServerLevel server) send(server, new LegacyEffectPacket(server.m_46472_().m_135782_(), "sparkle", at, at, color, scale, 20, count, 0F, gravity));
    }

    /** A stream of an effect style from one point to another. */
    public static void emit(ServerLevel level, String style, Vec3 from, Vec3 to, int color, float scale, int life, int count, float spread, float gravity) {
        send(level, new LegacyEffectPacket(level.m_46472_().m_135782_(), style, from, to, color, scale, life, count, spread, gravity));
    }

    private static void send(ServerLevel level, LegacyEffectPacket packet) {
        if (!packet.valid()) return;
        TCNetwork.CHANNEL.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
                packet.from().f_82479_, packet.from().f_82480_, packet.from().f_82481_, RANGE, level.m_46472_())), packet);
    }
}
