// Stand-in for Forge's SimpleChannel: registers message types by id and, in process, encodes each sent message, decodes it and hands it to its handler; called members only.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    /** The one in-process link between the stand-in client and server. */
    private static final Connection CONNECTION = new Connection();

    private record Entry<M>(int id, Class<M> type, Optional<NetworkDirection> direction, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    private final ResourceLocation name;
    private final String version;
    private final Map<Class<?>, Entry<?>> byType = new HashMap<>();
    private final Map<Integer, Entry<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name, String version) { this.name = name; this.version = version; }

    /** The connection the stand-in client and server share; client-bound handlers receive it. */
    public static Connection connection() { return CONNECTION; }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, Optional.of(direction));
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> consumer, Optional<NetworkDirection> direction) {
        add(new Entry<>(id, type, direction, encoder, decoder, consumer));
    }

    private void add(Entry<?> entry) {
        if (byId.containsKey(entry.id()) || byType.containsKey(entry.type()))
            throw new IllegalStateException("Duplicate message on " + name + ": " + entry.id() + " " + entry.type().getName());
        byId.put(entry.id(), entry);
        byType.put(entry.type(), entry);
    }

    /** Sends a client-bound message to each player the target names. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer ignored : target.players()) deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    /** Sends a server-bound message from the in-process client, whose server side is the first player online. */
    public <M> void sendToServer(M message) {
        var server = ServerLifecycleHooks.getCurrentServer();
        List<ServerPlayer> players = server == null ? List.of() : server.m_6846_().m_11314_();
        deliver(message, NetworkDirection.PLAY_TO_SERVER, players.isEmpty() ? null : players.get(0));
    }

    /**
     * Writes the id and the message to bytes, reads them back on the other side and runs the
     * handler there, so every message crosses the same encode and decode as on a real link.
     */
    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Entry<M> entry = (Entry<M>) byType.get(message.getClass());
        if (entry == null) throw new IllegalArgumentException("Unregistered message on " + name + ": " + message.getClass().getName());
        if (entry.direction().isPresent() && entry.direction().get() != direction)
            throw new IllegalStateException("Message " + message.getClass().getName() + " cannot travel " + direction);
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.m_130130_(entry.id());
        entry.encoder().accept(message, buffer);
        Entry<Object> received = (Entry<Object>) byId.get(buffer.m_130242_());
        Object decoded = received.decoder().apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, CONNECTION, sender);
        received.consumer().accept(decoded, () -> context);
    }

    /** Collects one message type's parts; add registers it. */
    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final Optional<NetworkDirection> direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, Optional<NetworkDirection> direction) {
            this.channel = channel; this.type = type; this.id = id; this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }
        /** The handler runs on the game thread and the message counts as handled afterwards. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = (message, context) -> { context.get().enqueueWork(() -> handler.accept(message, context)); context.get().setPacketHandled(true); };
            return this;
        }

        public void add() {
            if (encoder == null || decoder == null || consumer == null) throw new IllegalStateException("Incomplete message " + type.getName());
            channel.add(new Entry<>(id, type, direction, encoder, decoder, consumer));
        }
    }
}
