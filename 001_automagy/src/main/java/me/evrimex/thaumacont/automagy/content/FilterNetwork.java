/*
 * The filter's network channel. The filter screen sends Settings when the player switches
 * counting on or off; the server stores it in the filter the player holds in the main hand.
 */
package me.evrimex.thaumacont.automagy.content;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class FilterNetwork {
    private static final String PROTOCOL = "1";
    /**
     * Both sides must report the same protocol string. Because the predicates are plain equals, a
     * peer without this channel or with another version is refused.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.parse("thaumacont_automagy:filter"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    /**
     * The one message carries only the counting switch. The template slots are not part of it.
     */
    public record Settings(boolean useCount) {
        public void encode(FriendlyByteBuf buffer) {
            buffer.writeBoolean(useCount);
        }

        public static Settings decode(FriendlyByteBuf buffer) {
            return new Settings(buffer.readBoolean());
        }
    }

    private FilterNetwork() {
    }

    public static void register() {
        // Discriminator 0 and client-to-server only. The handler runs on the server main thread,
        // so apply can touch the player's inventory.
        CHANNEL.messageBuilder(Settings.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .encoder(Settings::encode).decoder(Settings::decode)
                .consumerMainThread((packet, context) -> apply(context.get().getSender(), packet))
                .add();
    }

    static void apply(ServerPlayer player, Settings settings) {
        // There is no sender unless the packet came from a connected player.
        if (player == null) return;
        var held = player.m_21205_();
        // Only the main hand is checked. If the filter has left that hand, the packet changes
        // nothing.
        if (!(held.m_41720_() instanceof FilterItem)) return;
        // Load, change, then store, so the filter's other stored settings are kept and only
        // useCount changes.
        ItemFilter filter = ItemFilter.load(held);
        filter.useCount = settings.useCount();
        filter.store(held);
    }
}
