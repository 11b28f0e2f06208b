/*
 * Carries a source and a target int, written and read in that order, with no checks on either
 * value.
 */
package me.evrimex.thaumacont.base.network;

import net.minecraft.network.FriendlyByteBuf;

public record RunicHitPacket(int source, int target) {
    public void encode(FriendlyByteBuf buffer) { buffer.m_130130_(source); buffer.m_130130_(target); }
    public static RunicHitPacket decode(FriendlyByteBuf buffer) { return new RunicHitPacket(buffer.m_130242_(), buffer.m_130242_()); }
}
