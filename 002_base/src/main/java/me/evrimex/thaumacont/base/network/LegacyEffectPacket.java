/*
 * One particle effect of the legacy addon effect API (id 32): the dimension, the style name, the
 * two points it runs between, colour, scale, lifetime, particle count, spread and gravity. valid
 * rejects non-finite values so a client never draws from them.
 */
package me.evrimex.thaumacont.base.network;

import java.util.Objects;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public record LegacyEffectPacket(ResourceLocation dimension, String style, Vec3 from, Vec3 to, int color, float scale, int life,
        int count, float spread, float gravity) {
    public LegacyEffectPacket { Objects.requireNonNull(dimension); Objects.requireNonNull(from); Objects.requireNonNull(to); if (style.length() > 64) throw new IllegalArgumentException("Invalid effect style"); }

    /** Finite points and sizes, a life and count between 0 and 1000. */
    public boolean valid() {
        return finite(from) && finite(to) && Float.isFinite(scale) && Float.isFinite(spread) && Float.isFinite(gravity)
                && life >= 0 && life <= 1000 && count >= 0 && count <= 1000;
    }

    private static boolean finite(Vec3 value) {
        return Double.isFinite(value.f_82479_) && Double.isFinite(value.f_82480_) && Double.isFinite(value.f_82481_);
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130085_(dimension).m_130072_(style, 64);
        buffer.writeDouble(from.f_82479_).writeDouble(from.f_82480_).writeDouble(from.f_82481_);
        buffer.writeDouble(to.f_82479_).writeDouble(to.f_82480_).writeDouble(to.f_82481_);
        buffer.writeInt(color).writeFloat(scale).writeInt(life).writeInt(count).writeFloat(spread).writeFloat(gravity);
    }

    public static LegacyEffectPacket decode(FriendlyByteBuf buffer) {
        var value = new LegacyEffectPacket(buffer.m_130281_(), buffer.m_130136_(64),
                new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble()), new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble()),
                buffer.readInt(), buffer.readFloat(), buffer.readInt(), buffer.readInt(), buffer.readFloat(), buffer.readFloat());
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing effect data");
        return value;
    }
}
