/*
 * The rows of one data-pack table that clients also use (id 41): the table's directory and its
 * rows as JSON objects.
 */
package me.evrimex.thaumacont.base.network;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.network.FriendlyByteBuf;

public record PackDataPacket(String directory, List<JsonObject> rows) {
    /**
     * This is the longest JSON text, in characters, that one row may take on the wire; encode and
     * decode use the same limit.
     */
    private static final int MAX_ROW = 262144;

    /**
     * Rows are deep-copied into an unmodifiable list, so the caller's JsonObjects cannot change
     * the packet. The 256-character directory and 65536-row caps match decode.
     */
    public PackDataPacket { rows = rows.stream().map(JsonObject::deepCopy).toList(); if (directory.length() > 256 || rows.size() > 65536) throw new IllegalArgumentException("Invalid pack data"); }

    /**
     * Each call returns fresh deep copies of every row, so callers may edit the result without
     * touching the packet; this costs one full copy per call.
     */
    @Override public List<JsonObject> rows() { return rows.stream().map(JsonObject::deepCopy).toList(); }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130072_(directory, 256).m_130130_(rows.size());
        rows.forEach(row -> buffer.m_130072_(row.toString(), MAX_ROW));
    }

    public static PackDataPacket decode(FriendlyByteBuf buffer) {
        String directory = buffer.m_130136_(256);
        int count = buffer.m_130242_();
        if (count < 0 || count > 65536) throw new IllegalArgumentException("Invalid pack data row count");
        List<JsonObject> rows = new ArrayList<>(count);
        // Each row is parsed from its JSON text; getAsJsonObject throws when a row parses to
        // anything other than an object.
        for (int index = 0; index < count; index++) rows.add(JsonParser.parseString(buffer.m_130136_(MAX_ROW)).getAsJsonObject());
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing pack data");
        return new PackDataPacket(directory, rows);
    }
}
