/*
 * Opens the aspect editor on the client (id 35) with the session token and the name of the pack
 * it will save to.
 */
package me.evrimex.thaumacont.base.network;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;

public record AspectEditorOpen(UUID token, String name) {
    public AspectEditorOpen { Objects.requireNonNull(token); if (name.length() > 64) throw new IllegalArgumentException("Invalid editor pack name"); }

    public void encode(FriendlyByteBuf buffer) { buffer.m_130077_(token).m_130072_(name, 64); }

    public static AspectEditorOpen decode(FriendlyByteBuf buffer) {
        var value = new AspectEditorOpen(buffer.m_130259_(), buffer.m_130136_(64));
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing editor open data");
        return value;
    }
}
