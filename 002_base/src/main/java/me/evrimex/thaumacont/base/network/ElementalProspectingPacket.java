/*
 * Tells a client (id 21) to prospect around a block with the elemental pickaxe: the client looks
 * through the blocks within range of the centre itself and hands its marks to ProspectingResults.
 */
package me.evrimex.thaumacont.base.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;

public record ElementalProspectingPacket(BlockPos center, int range) {
    public ElementalProspectingPacket { center = center.m_7949_(); if (range < 0) throw new IllegalArgumentException("Invalid prospecting range"); }

    public void encode(FriendlyByteBuf buffer) { buffer.m_130064_(center).m_130130_(range); }

    public static ElementalProspectingPacket decode(FriendlyByteBuf buffer) {
        var value = new ElementalProspectingPacket(buffer.m_130135_(), buffer.m_130242_());
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing prospecting data");
        return value;
    }
}
