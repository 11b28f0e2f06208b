/*
 * Gadomancy's channel for the armour disguise. The disguise travels in the armour's own tag, so
 * the channel carries no message of its own; it is opened so that client and server agree on it.
 */
package me.evrimex.thaumacont.gadomancy.disguise;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class DisguiseNetwork {
    public static final String PROTOCOL = "1";
    public static SimpleChannel CHANNEL;

    public static void register() {
        if (CHANNEL == null) CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("thaumacont_gadomancy", "disguise"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);
    }

    private DisguiseNetwork() {
    }
}
