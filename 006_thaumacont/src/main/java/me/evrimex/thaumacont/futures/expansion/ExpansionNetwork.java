/*
 * Registers two play-phase messages on one channel: a payload-free CloudJump sent to the server,
 * and a Transfer sent to clients that carries a dimension, two block positions and a color.
 * register() must run on both sides so that ids 0 and 5 resolve to the same record types. Peers
 * connect only when both report the same version string. Both handlers run on the main thread and
 * mark the packet handled after dispatching.
 */
package me.evrimex.thaumacont.futures.expansion;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ExpansionNetwork {
    /**
     * Both acceptance checks use exact equality, so a peer reporting any other string is refused
     * the channel.
     */
    private static final String VERSION = "3";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.parse("thaumacont_futures:expansion"), () -> VERSION, VERSION::equals, VERSION::equals);

    public static void register() {
        CHANNEL.messageBuilder(CloudJump.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .encoder((message, buffer) -> {})
                .decoder(buffer -> new CloudJump())
                .consumerMainThread((message, context) -> {
                    // The sender can be null, in which case no jump happens, but the packet is
                    // still marked handled below.
                    ServerPlayer player = context.get().getSender();
                    if (player != null) RestoredAccessories.cloudJump(player);
                    context.get().setPacketHandled(true);
                })
                .add();
        CHANNEL.messageBuilder(Transfer.class, 5, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((message, buffer) -> {
                    // The write order here must match the decoder's read order: dimension, source,
                    // destination, then color.
                    buffer.m_130085_(message.dimension());
                    buffer.m_130064_(message.source());
                    buffer.m_130064_(message.destination());
                    buffer.writeInt(message.color());
                })
                .decoder(buffer -> new Transfer(buffer.m_130281_(),
                        buffer.m_130135_(), buffer.m_130135_(), buffer.readInt()))
                .consumerMainThread((message, context) -> {
                    var connection = context.get().getNetworkManager();
                    // The connection is read outside the lambda, and DistExecutor limits the
                    // EssentiaTrails call to the client dist.
                    DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> EssentiaTrails.receive(message, connection));
                    context.get().setPacketHandled(true);
                })
                .add();
    }

    private ExpansionNetwork() {}

    public record CloudJump() {}

    public record Transfer(ResourceLocation dimension, BlockPos source, BlockPos destination, int color) {}
}
