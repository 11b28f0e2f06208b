/*
 * The channel of the Create integration's arcane machines, opened at construction so that its
 * version is checked on join. None of the machines here sends a message of its own over it.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class CreateArcaneNetwork
{
    private static final String PROTOCOL = "1";
    private static SimpleChannel channel;

    private CreateArcaneNetwork() {}

    public static void register()
    {
        channel = NetworkRegistry.newSimpleChannel(new ResourceLocation("thaumacont_omniverse", "create"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);
    }
}
