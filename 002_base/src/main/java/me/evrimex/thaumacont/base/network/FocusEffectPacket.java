/*
 * A visual effect between two points (id 12): the dimension, the kind, the points, a strength and
 * a seed for the client's randomness. lightning and nodeZap send theirs to every player within 64
 * blocks of the start in that dimension.
 */
package me.evrimex.thaumacont.base.network;

import java.util.Objects;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

public record FocusEffectPacket(ResourceLocation dimension, Kind kind, Vec3 from, Vec3 to, float strength, long seed) {
    public enum Kind { WARP_EVENT, WARP_RELIEF, MIST_LONG, LIGHTNING, NODE_ZAP }

    public FocusEffectPacket {
        Objects.requireNonNull(dimension); Objects.requireNonNull(kind);
        if (!finite(from) || !finite(to) || !Float.isFinite(strength)) throw new IllegalArgumentException("Invalid focus effect");
    }

    private static boolean finite(Vec3 value) {
        return Double.isFinite(value.f_82479_) && Double.isFinite(value.f_82480_) && Double.isFinite(value.f_82481_);
    }

    /** An arc of lightning between the points. */
    public static void lightning(Level level, Vec3 from, Vec3 to) { near(level, Kind.LIGHTNING, from, to); }

    /** A node's zap from one point to another. */
    public static void nodeZap(Level level, Vec3 from, Vec3 to) { near(level, Kind.NODE_ZAP, from, to); }

    private static void near(Level level, Kind kind, Vec3 from, Vec3 to) {
        if (!(level instanceof ServerLevel server)) return;
        FocusEffectPacket packet = new FocusEffectPacket(server.m_46472_().m_135782_(), kind, from, to, 1f, server.f_46441_.m_188505_());
        TCNetwork.CHANNEL.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(from.f_82479_, from.f_82480_, from.f_82481_, 64, server.m_46472_())), packet);
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130085_(dimension).m_130068_(kind);
        buffer.writeDouble(from.f_82479_).writeDouble(from.f_82480_).writeDouble(from.f_82481_);
        buffer.writeDouble(to.f_82479_).writeDouble(to.f_82480_).writeDouble(to.f_82481_);
        buffer.writeFloat(strength).writeLong(seed);
    }

    public static FocusEffectPacket decode(FriendlyByteBuf buffer) {
        var value = new FocusEffectPacket(buffer.m_130281_(), buffer.m_130066_(Kind.class),
                new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble()), new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble()),
                buffer.readFloat(), buffer.readLong());
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing focus effect data");
        return value;
    }
}
