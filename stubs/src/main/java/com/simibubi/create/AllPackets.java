// Stand-in for Create's AllPackets: Create's network channel; called members only.
package com.simibubi.create;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class AllPackets {
    /**
     * No message types are registered on this channel here, unlike Create, which registers its
     * packets on its channel.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("create", "main"), () -> "1", "1"::equals, "1"::equals);

    private AllPackets() {}

    public static SimpleChannel getChannel() { return CHANNEL; }
}
