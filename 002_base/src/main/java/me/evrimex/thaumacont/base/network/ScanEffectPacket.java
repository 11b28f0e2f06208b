/*
 * Carries a dimension, a finite origin point, a duration and a sound flag to a client. Decode
 * rebuilds it through the validating constructor and rejects any trailing bytes.
 */
package me.evrimex.thaumacont.base.network;

import java.util.Objects;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public record ScanEffectPacket(ResourceLocation dimension, Vec3 origin, int duration, boolean tickSound) {
    /**
     * The non-short-circuit | evaluates every test. A NaN or infinite coordinate, or a duration
     * outside 0 to 715827882 inclusive, throws.
     */
    public ScanEffectPacket { Objects.requireNonNull(dimension); Objects.requireNonNull(origin); if (!Double.isFinite(origin.f_82479_) | !Double.isFinite(origin.f_82480_) | !Double.isFinite(origin.f_82481_) | duration < 0 | duration > 715827882) throw new IllegalArgumentException("Invalid rune sample"); }

    public void encode(FriendlyByteBuf buffer) { buffer.m_130085_(dimension); buffer.writeDouble(origin.f_82479_).writeDouble(origin.f_82480_).writeDouble(origin.f_82481_); buffer.m_130130_(duration).writeBoolean(tickSound); }
    /**
     * The Vec3 arguments are read as x, y, z, matching the write order.
     */
    public static ScanEffectPacket decode(FriendlyByteBuf buffer) { var value = new ScanEffectPacket(buffer.m_130281_(), new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble()), buffer.m_130242_(), buffer.readBoolean()); if (buffer.isReadable()) throw new IllegalArgumentException("Trailing rune sample data"); return value; }
}
