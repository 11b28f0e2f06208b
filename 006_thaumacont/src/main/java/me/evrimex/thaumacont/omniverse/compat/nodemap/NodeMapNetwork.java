/*
 * The node map channel: the server sends a player rows of the nodes they scanned
 * (NodeMapRecords); the client stamps each with its receipt time, keeps it (NodeMapClient) and
 * redraws the map markers.
 */
package me.evrimex.thaumacont.omniverse.compat.nodemap;

import java.util.LinkedHashMap;
import java.util.Map;

import me.evrimex.thaumacont.omniverse.client.NodeMapClient;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Forge network channel carrying node rows one way, server to client: send() wraps a map in Rows
 * for one player, encode and decode turn it into bytes, and the client's main thread hands the map
 * to NodeMapClient.
 */
public final class NodeMapNetwork
{
    /**
     * Both sides accept only this exact string, so a side with a different value fails the
     * channel's version check.
     */
    private static final String PROTOCOL = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("thaumacont_omniverse", "node_map"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    /** Node rows by key. */
    public record Rows(Map<String, CompoundTag> rows)
    {
        /**
         * Writes the count first, then each key and its tag in map order; decode must read them in
         * the same order.
         */
        void encode(FriendlyByteBuf buffer)
        {
            buffer.m_130130_(rows.size());
            rows.forEach((key, row) -> { buffer.m_130070_(key); buffer.m_130079_(row); });
        }

        static Rows decode(FriendlyByteBuf buffer)
        {
            Map<String, CompoundTag> read = new LinkedHashMap<>();
            // Counts down from the written count, so zero rows give an empty map; the linked map
            // keeps the sent order.
            for (int i = buffer.m_130242_(); i > 0; i--) read.put(buffer.m_130277_(), buffer.m_130260_());
            return new Rows(read);
        }
    }

    private NodeMapNetwork() {}

    public static void register()
    {
        CHANNEL.messageBuilder(Rows.class, 0, NetworkDirection.PLAY_TO_CLIENT).encoder(Rows::encode).decoder(Rows::decode)
                .consumerMainThread((message, context) -> NodeMapClient.accept(message.rows())).add();
    }

    static void send(ServerPlayer player, Map<String, CompoundTag> rows)
    {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new Rows(rows));
    }
}
