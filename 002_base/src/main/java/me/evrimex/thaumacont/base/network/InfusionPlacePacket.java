/*
 * Asks the server (id 31) to fill the infusion altar the player stands at for one recipe from
 * the player's inventory; the stack, when not empty, is the centre item to use.
 */
package me.evrimex.thaumacont.base.network;

import me.evrimex.thaumacont.base.content.InfusionQuickPlacement;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public record InfusionPlacePacket(ResourceLocation recipe, ItemStack center) {
    public InfusionPlacePacket { center = center.m_41777_(); }

    public void encode(FriendlyByteBuf buffer) { buffer.m_130085_(recipe).m_130055_(center); }

    public static InfusionPlacePacket decode(FriendlyByteBuf buffer) {
        var value = new InfusionPlacePacket(buffer.m_130281_(), buffer.m_130267_());
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing infusion placement data");
        return value;
    }

    public void handle(ServerPlayer player) { if (player != null) InfusionQuickPlacement.place(player, recipe, center.m_41777_()); }
}
