/*
 * Runs one network channel with three message types. Visual carries an action, a position and an
 * amount from the server to a single client. Heard is an empty message from a client to the
 * server. Blink carries coordinates from the server to players near the source player. init must
 * run before any send, because it is what registers the three messages with ids 0, 1 and 2.
 */
package me.evrimex.thaumacont.warp;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class WarpNetwork {
    public record Blink(double x, double y, double z) {
    }

    public static class Heard {
    }

    public static class Visual {
        public final String action;
        public final BlockPos pos;
        public final int amount;

        public Visual(String action, BlockPos pos, int amount) {
            this.action = action;
            this.pos = pos;
            this.amount = amount;
        }

        public void write(FriendlyByteBuf buffer) {
            // The action is written with a 32-character limit; read must take the fields in the
            // same order and with the same limit.
            buffer.m_130072_(action, 32);
            buffer.m_130064_(pos);
            buffer.m_130130_(amount);
        }

        public static Visual read(FriendlyByteBuf buffer) {
            return new Visual(buffer.m_130136_(32), buffer.m_130135_(), buffer.m_130242_());
        }
    }

    /**
     * Both checks accept only "1", so a peer reporting any other value is refused on either side.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("thaumacont_warp", "events"), () -> "1", value -> "1".equals(value),
            value -> "1".equals(value));

    public static void init() {
        CHANNEL.messageBuilder(Visual.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(Visual::write)
                .decoder(Visual::read)
                .consumerMainThread((message, context) -> {
                    // WarpClient is called only on the client side; the packet is marked handled
                    // in every case.
                    DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> WarpClient.accept(message));
                    context.get().setPacketHandled(true);
                }).add();
        CHANNEL.messageBuilder(Heard.class, 1, NetworkDirection.PLAY_TO_SERVER).encoder((message, buffer) -> {
        }).decoder(buffer -> new Heard()).consumerMainThread((message, context) -> {
            // The sender can be null, and in that case the message is ignored.
            ServerPlayer player = context.get().getSender();
            if (player != null) {
                // Each Heard message lowers by one the first active entry that WarpState finds for
                // "ears", if there is one.
                String id = WarpState.firstActive(player, "ears");
                if (id != null)
                    WarpState.decrement(player, id, 1);
            }
            context.get().setPacketHandled(true);
        }).add();
        CHANNEL.messageBuilder(Blink.class, 2, NetworkDirection.PLAY_TO_CLIENT).encoder((message, buffer) -> {
            // The three doubles are written in the same order the decoder reads them back.
            buffer.writeDouble(message.x);
            buffer.writeDouble(message.y);
            buffer.writeDouble(message.z);
        }).decoder(buffer -> new Blink(buffer.readDouble(), buffer.readDouble(), buffer.readDouble()))
                .consumerMainThread((message, context) -> {
                    DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> WarpClient.blink(message));
                    context.get().setPacketHandled(true);
                }).add();
    }

    public static void send(ServerPlayer player, String action, BlockPos pos, int amount) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new Visual(action, pos, amount));
    }

    public static void heard() {
        CHANNEL.sendToServer(new Heard());
    }

    /**
     * Reaches every player within 128 blocks of the player's position in that player's dimension.
     */
    public static void blink(ServerPlayer player) {
        CHANNEL.send(
                PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(player.m_20185_(),
                        player.m_20186_(), player.m_20189_(), 128,
                        player.m_9236_().m_46472_())),
                new Blink(player.m_20185_(), player.m_20186_(), player.m_20189_()));
    }
}
