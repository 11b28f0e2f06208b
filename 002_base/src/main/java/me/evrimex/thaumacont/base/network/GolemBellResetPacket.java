/*
 * Asks the server (id 18) to clear the golem that the golem bell in a hand has marked, so the
 * bell's next use on a block moves no golem.
 */
package me.evrimex.thaumacont.base.network;

import me.evrimex.thaumacont.base.content.GolemBellItem;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public record GolemBellResetPacket(InteractionHand hand) {
    public void encode(FriendlyByteBuf buffer) { buffer.m_130068_(hand); }

    public static GolemBellResetPacket decode(FriendlyByteBuf buffer) {
        var value = new GolemBellResetPacket(buffer.m_130066_(InteractionHand.class));
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing golem bell data");
        return value;
    }

    public void handle(ServerPlayer player) {
        if (player == null) return;
        ItemStack bell = player.m_21120_(hand);
        if (bell.m_41720_() instanceof GolemBellItem && bell.m_41782_()) bell.m_41749_("Golem");
    }
}
