/*
 * What the thaumometer lens shows the client (id 2): the dimension it belongs to, the name of the
 * target, its aspects as the player may see them, and a detail line.
 */
package me.evrimex.thaumacont.base.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public record LensPacket(ResourceLocation dimension, Component name, List<Entry> aspects, Component details) {
    /** One aspect row; known is false for an aspect the player has not learned. */
    public record Entry(String aspect, int amount, boolean known) {}

    public LensPacket { aspects = List.copyOf(aspects); if (aspects.size() > 256) throw new IllegalArgumentException("Too many lens aspects"); }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130085_(dimension).m_130083_(name).m_130083_(details).m_130130_(aspects.size());
        for (Entry entry : aspects) buffer.m_130072_(entry.aspect(), 64).m_130130_(entry.amount()).writeBoolean(entry.known());
    }

    public static LensPacket decode(FriendlyByteBuf buffer) {
        var dimension = buffer.m_130281_();
        var name = buffer.m_130238_();
        var details = buffer.m_130238_();
        int count = buffer.m_130242_();
        if (count < 0 || count > 256) throw new IllegalArgumentException("Invalid lens aspect count");
        List<Entry> aspects = new ArrayList<>(count);
        for (int index = 0; index < count; index++) aspects.add(new Entry(buffer.m_130136_(64), buffer.m_130242_(), buffer.readBoolean()));
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing lens data");
        return new LensPacket(dimension, name, aspects, details);
    }
}
