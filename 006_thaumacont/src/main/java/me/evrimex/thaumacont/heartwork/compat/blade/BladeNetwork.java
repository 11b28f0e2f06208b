/*
 * A client-to-server channel carrying one empty ToggleFlux message. toggle sends it, and the
 * server handler passes the sender and its m_21205_() stack to FluxBladeItem.toggle. register must
 * run before the first send.
 */
package me.evrimex.thaumacont.heartwork.compat.blade;

import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class BladeNetwork {
    /**
     * Both sides report version "1", and a peer reporting anything else is refused.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(BladeCompat.id("blade_controls"),
            () -> "1", s -> "1".equals(s), s -> "1".equals(s));

    public record ToggleFlux() {}

    public static void register() {
        CHANNEL.messageBuilder(ToggleFlux.class, 0, NetworkDirection.PLAY_TO_SERVER).encoder((p, b) -> {}).decoder(b -> new ToggleFlux())
                .consumerMainThread((p, c) -> {
                    var entity = c.get().getSender();
                    // Packets with no sender, or from a sender whose m_5833_() is true, do
                    // nothing.
                    if (entity != null && !entity.m_5833_())
                        FluxBladeItem.toggle(entity, entity.m_21205_());
                    // Marked handled whether or not the toggle ran.
                    c.get().setPacketHandled(true);
                }).add();
    }

    public static void toggle() {
        CHANNEL.sendToServer(new ToggleFlux());
    }
}
