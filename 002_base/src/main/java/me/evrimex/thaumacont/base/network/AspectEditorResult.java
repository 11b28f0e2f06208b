/*
 * The server's answer to an aspect editor save (id 37): the session token, whether it worked, a
 * message of at most 1000 characters and the name of the next pack.
 */
package me.evrimex.thaumacont.base.network;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;

public record AspectEditorResult(UUID token, boolean ok, String message, String next) {
    public AspectEditorResult { Objects.requireNonNull(token); if (message.length() > 1000 || next.length() > 256) throw new IllegalArgumentException("Invalid editor result"); }

    public void encode(FriendlyByteBuf buffer) { buffer.m_130077_(token).writeBoolean(ok); buffer.m_130072_(message, 1000).m_130072_(next, 256); }

    public static AspectEditorResult decode(FriendlyByteBuf buffer) {
        var value = new AspectEditorResult(buffer.m_130259_(), buffer.readBoolean(), buffer.m_130136_(1000), buffer.m_130136_(256));
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing editor result data");
        return value;
    }
}
