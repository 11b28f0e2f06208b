/*
 * Asks the server (id 38) which foci the player can put on the wand in a hand; the answer is a
 * FocusListReply with one of each kind of focus carried (see FocusChangePacket.storages), sorted
 * by the foci's sorting prefix.
 */
package me.evrimex.thaumacont.base.network;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import me.evrimex.thaumacont.base.api.wands.FocusStorageRegistry;
import me.evrimex.thaumacont.base.content.WandFocusItem;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;

public record FocusListRequest(InteractionHand hand) {
    public void encode(FriendlyByteBuf buffer) { buffer.m_130068_(hand); }

    public static FocusListRequest decode(FriendlyByteBuf buffer) {
        var value = new FocusListRequest(buffer.m_130066_(InteractionHand.class));
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing focus list request data");
        return value;
    }

    public void handle(ServerPlayer player) {
        if (player == null) return;
        List<ItemStack> foci = new ArrayList<>();
        for (FocusStorageRegistry.Storage storage : FocusChangePacket.storages(player))
            for (int slot = 0; slot < storage.slots(); slot++) {
                ItemStack stack = storage.get(slot);
                if (stack.m_41720_() instanceof WandFocusItem && foci.size() < FocusListReply.MAX
                        && foci.stream().noneMatch(known -> ItemStack.m_150942_(known, stack))) foci.add(stack.m_41777_());
            }
        foci.sort(Comparator.comparing(stack -> ((WandFocusItem) stack.m_41720_()).sortingPrefix()));
        TCNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new FocusListReply(hand, foci));
    }
}
