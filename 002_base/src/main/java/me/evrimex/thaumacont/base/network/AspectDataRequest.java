/*
 * A client's request (id 34) for the server's aspect data; ServerAspectData answers it.
 */
package me.evrimex.thaumacont.base.network;

import me.evrimex.thaumacont.base.aspect.sync.ServerAspectData;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

public record AspectDataRequest() {
    /**
     * The request has no fields, so nothing is written and its payload is empty.
     */
    public void encode(FriendlyByteBuf buffer) {}

    public static AspectDataRequest decode(FriendlyByteBuf buffer) {
        // Any byte left in the buffer means the payload was not empty, so the packet is refused.
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing aspect data request");
        return new AspectDataRequest();
    }

    /**
     * With no player there is no one to answer.
     */
    public void handle(ServerPlayer player) { if (player != null) ServerAspectData.reply(player, this); }
}
