/*
 * Gadomancy's channel for the ethereal familiar. Familiars work on the server and their augments
 * travel in the item's tag, so the channel carries no message of its own; it is opened so that
 * client and server agree on it.
 */
package me.evrimex.thaumacont.gadomancy.familiar;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class FamiliarNetwork {
    public static final String PROTOCOL = "1";
    public static SimpleChannel CHANNEL;

    public static void register() {
        if (CHANNEL == null) CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("thaumacont_gadomancy", "familiar"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);
    }

    private FamiliarNetwork() {
    }
}
