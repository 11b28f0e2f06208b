/*
 * The client's copy of the scanned node rows (NodeMapRecords), keyed as the server keys them.
 * Each row is stamped with the client time it arrived, which the map adds to the server time to
 * estimate the present.
 */
package me.evrimex.thaumacont.omniverse.client;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;

public final class NodeMapClient
{
    public static final Map<String, CompoundTag> NODES = new LinkedHashMap<>();

    private NodeMapClient() {}

    public static void accept(Map<String, CompoundTag> rows)
    {
        long received = System.currentTimeMillis();
        rows.forEach((key, row) -> {
            CompoundTag copy = row.m_6426_();
            copy.m_128356_("received", received);
            NODES.put(key, copy);
        });
        NodeMapBridge.refresh();
    }
}
