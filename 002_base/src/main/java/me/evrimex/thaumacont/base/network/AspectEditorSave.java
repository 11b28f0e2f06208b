/*
 * One numbered chunk of the aspect editor's upload to the server (id 36), tied to the session by
 * its token; AspectEditorServer checks the limits and joins the chunks.
 */
package me.evrimex.thaumacont.base.network;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;

public record AspectEditorSave(UUID token, int index, int count, byte[] bytes) {
    public static final int MAX_BYTES = 24576;

    public AspectEditorSave { Objects.requireNonNull(token); bytes = bytes.clone(); }

    @Override public byte[] bytes() { return bytes.clone(); }

    public void encode(FriendlyByteBuf buffer) { buffer.m_130077_(token).m_130130_(index).m_130130_(count).m_130087_(bytes); }

    public static AspectEditorSave decode(FriendlyByteBuf buffer) {
        var value = new AspectEditorSave(buffer.m_130259_(), buffer.m_130242_(), buffer.m_130242_(), buffer.m_130101_(MAX_BYTES));
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing editor save data");
        return value;
    }
}
