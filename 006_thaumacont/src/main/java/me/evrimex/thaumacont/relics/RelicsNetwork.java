/*
 * The relics' network channel: the server tells a client to show a notification (a translation
 * key), and a client tells the server that its player pressed the discord ring's key.
 * register must run before any send, because it is what gives the two messages their ids.
 */
package me.evrimex.thaumacont.relics;

import me.evrimex.thaumacont.relics.client.RelicsClient;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class RelicsNetwork {
    public record Notify(String key) {
    }

    public record Discord() {
    }

    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ForgottenRelics.id("main"), () -> "1", "1"::equals, "1"::equals);

    private RelicsNetwork() {
    }

    public static void register() {
        CHANNEL.messageBuilder(Notify.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((message, buffer) -> buffer.m_130072_(message.key(), 256))
                .decoder(buffer -> new Notify(buffer.m_130136_(256)))
                .consumerMainThread((message, context) -> {
                    DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> RelicsClient.notification(message.key()));
                    context.get().setPacketHandled(true);
                }).add();
        CHANNEL.messageBuilder(Discord.class, 1, NetworkDirection.PLAY_TO_SERVER)
                .encoder((message, buffer) -> {
                })
                .decoder(buffer -> new Discord())
                .consumerMainThread((message, context) -> {
                    // A message without a sender is ignored.
                    ServerPlayer player = context.get().getSender();
                    if (player != null) RelicBaubleItem.discord(player);
                    context.get().setPacketHandled(true);
                }).add();
    }

    static void notify(ServerPlayer player, String key) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new Notify(key));
    }

    public static void discord() {
        CHANNEL.sendToServer(new Discord());
    }
}
