/*
 * The alignment channel: after each datapack sync the server sends every player the alignment
 * recipes (AlignmentDefinitions), so the client knows what the core makes.
 */
package me.evrimex.thaumacont.omniverse.alignment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonParser;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class AlignmentNetwork
{
    /**
     * Client and server both accept only this exact string, so a peer reporting any other protocol
     * version fails the channel's version check.
     */
    private static final String PROTOCOL = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("thaumacont_omniverse", "alignment"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    /** The whole recipe list, as the server holds it. */
    public record Sync(Map<ResourceLocation, AlignmentDefinitions.Definition> definitions)
    {
        void encode(FriendlyByteBuf buffer)
        {
            // The count goes first as a var-int so decode knows how many id and JSON pairs follow;
            // the pairs are then written in the map's iteration order.
            buffer.m_130130_(definitions.size());
            // Each definition travels as its JSON text, and Definition.write always includes
            // positive and negative, so the client reads the server's numbers, not the zero
            // defaults.
            definitions.forEach((id, definition) -> { buffer.m_130085_(id); buffer.m_130070_(definition.write().toString()); });
        }

        static Sync decode(FriendlyByteBuf buffer)
        {
            Map<ResourceLocation, AlignmentDefinitions.Definition> read = new LinkedHashMap<>();
            // Reads in the same order encode wrote, counting down from the sent size; a size of
            // zero yields an empty map, which empties the client's recipe list.
            for (int i = buffer.m_130242_(); i > 0; i--) read.put(buffer.m_130281_(), AlignmentDefinitions.Definition.read(JsonParser.parseString(buffer.m_130277_()).getAsJsonObject()));
            return new Sync(read);
        }
    }

    private AlignmentNetwork() {}

    public static void register()
    {
        // The handler runs on the client main thread and swaps in the received map, so
        // AlignmentDefinitions.find on the client answers from the server's recipes.
        CHANNEL.messageBuilder(Sync.class, 0, NetworkDirection.PLAY_TO_CLIENT).encoder(Sync::encode).decoder(Sync::decode)
                .consumerMainThread((message, context) -> AlignmentDefinitions.replace(message.definitions())).add();
        MinecraftForge.EVENT_BUS.addListener((OnDatapackSyncEvent event) -> {
            // A null player means a reload, so every online player is sent the list; otherwise
            // only the joining player is.
            for (ServerPlayer player : event.getPlayer() == null ? event.getPlayerList().m_11314_() : List.of(event.getPlayer()))
                CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new Sync(AlignmentDefinitions.all()));
        });
    }
}
