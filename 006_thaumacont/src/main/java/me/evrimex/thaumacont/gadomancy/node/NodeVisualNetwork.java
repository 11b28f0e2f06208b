/*
 * Gadomancy's channel for the node devices. Their state reaches clients with the block entities'
 * own updates, so the channel carries no message of its own; it is opened so that client and
 * server agree on it.
 */
package me.evrimex.thaumacont.gadomancy.node;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NodeVisualNetwork {
    public static final String PROTOCOL = "1";
    public static SimpleChannel CHANNEL;

    public static void register() {
        if (CHANNEL == null) CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("thaumacont_gadomancy", "node_visual"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);
    }

    private NodeVisualNetwork() {
    }
}
