/*
 * Asks the server (id 30) to write an aspect on the jar labels in a hand. The label keeps the
 * aspect at amount 0, a selection that jars and alembics take as the label's aspect; an empty tag
 * makes the labels blank again.
 */
package me.evrimex.thaumacont.base.network;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.JarLabelItem;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public record JarLabelSelectPacket(InteractionHand hand, String aspect) {
    public void encode(FriendlyByteBuf buffer) { buffer.m_130068_(hand).m_130072_(aspect, 64); }

    public static JarLabelSelectPacket decode(FriendlyByteBuf buffer) {
        var value = new JarLabelSelectPacket(buffer.m_130066_(InteractionHand.class), buffer.m_130136_(64));
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing jar label data");
        return value;
    }

    public void handle(ServerPlayer player) {
        if (player == null) return;
        ItemStack stack = player.m_21120_(hand);
        if (!(stack.m_41720_() instanceof JarLabelItem label)) return;
        if (aspect.isEmpty()) label.setStoredAspects(stack, new AspectAmounts());
        else TCAspects.catalog().find(aspect).ifPresent(selected -> label.setStoredAspects(stack, new AspectAmounts().add(selected, 0)));
    }
}
