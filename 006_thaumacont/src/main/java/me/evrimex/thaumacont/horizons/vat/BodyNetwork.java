/*
 * Sends a player's self-infusion data to their client, so client-side movement (spider climb)
 * follows the same state the server keeps. register creates the channel and its one message.
 */
package me.evrimex.thaumacont.horizons.vat;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Both sides of a connection must be on this class's protocol string, since the channel accepts a
 * peer only when its version equals PROTOCOL; raising it makes older clients or servers refuse the
 * channel.
 */
public final class BodyNetwork {
    private static final String PROTOCOL = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath(Horizons.ID, "body"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    /**
     * Carries the whole self-infusion compound, so every sync sends the full state rather than
     * only what changed.
     */
    public record Body(CompoundTag data) {}

    private BodyNetwork() {}

    /**
     * Must run before the first sync, since the channel only knows Body once add() has been
     * called. Index 0 is its message id, and it can only travel from server to client.
     */
    public static void register() {
        CHANNEL.messageBuilder(Body.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((message, buffer) -> buffer.m_130079_(message.data()))
                .decoder(buffer -> new Body(buffer.m_130260_()))
                .consumerMainThread((message, context) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                    // On the client the local player can still be null (for example before a world
                    // is joined), in which case the message is simply dropped.
                    Player player = Minecraft.m_91087_().f_91074_;
                    // Overwrites the tag stored under SelfInfusions.DATA with the received copy
                    // instead of merging into it.
                    if (player != null) player.getPersistentData().m_128365_(SelfInfusions.DATA, message.data());
                }))
                .add();
    }

    /**
     * Only sends for a ServerPlayer whose f_8906_ is set; a call with a client-side player does
     * nothing. The data goes to that one player alone.
     */
    public static void sync(Player player) {
        if (player instanceof ServerPlayer server && server.f_8906_ != null)
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> server),
                    new Body(player.getPersistentData().m_128469_(SelfInfusions.DATA)));
    }
}
