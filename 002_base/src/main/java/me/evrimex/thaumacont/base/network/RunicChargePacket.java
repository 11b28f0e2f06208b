/*
 * Sends an entity id, a charge and a maximum as three ints, read back in the same order. It has no
 * range or trailing-data checks.
 */
package me.evrimex.thaumacont.base.network;

import net.minecraft.network.FriendlyByteBuf;

public record RunicChargePacket(int entityId, int charge, int maximum) {
public void encode(FriendlyByteBuf buffer) { buffer.m_130130_(entityId); buffer.m_130130_(charge); buffer.m_130130_(maximum); }
public static RunicChargePacket decode(FriendlyByteBuf buffer) { return new RunicChargePacket(buffer.m_130242_(), buffer.m_130242_(), buffer.m_130242_()); }
}
