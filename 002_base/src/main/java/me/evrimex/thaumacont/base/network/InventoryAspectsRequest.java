/*
 * Asks the server (id 19) for the aspect icons of a stack, or with an empty stack of the player
 * itself; the numbered request is answered by an InventoryAspectsReply.
 */
package me.evrimex.thaumacont.base.network;

import java.util.List;
import java.util.Optional;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.research.InventoryAspectDisplay;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.ScanTarget;
import me.evrimex.thaumacont.base.research.ScanTargetResolver;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;

public record InventoryAspectsRequest(int request, ItemStack stack) {
    /**
     * The stack is copied, so later changes to the caller's stack do not change what is sent or
     * handled.
     */
    public InventoryAspectsRequest { stack = stack.m_41777_(); }

    public void encode(FriendlyByteBuf buffer) { buffer.writeInt(request); buffer.m_130055_(stack); }

    public static InventoryAspectsRequest decode(FriendlyByteBuf buffer) {
        var value = new InventoryAspectsRequest(buffer.readInt(), buffer.m_130267_());
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing aspect request data");
        return value;
    }

    public void handle(ServerPlayer player) {
        if (player == null) return;
        // An empty stack resolves the player as an entity target; any other stack resolves as an
        // inventory item.
        Optional<ScanTarget> target = stack.m_41619_() ? ScanTargetResolver.entity(player) : ScanTargetResolver.inventory(stack);
        // A target without an identity uses "", and extra amounts are always empty here. A player
        // with no stored knowledge passes null, so present shows every aspect as "_unknown". An
        // unresolved target yields no icons, and snapshot supplies a copy, so present cannot alter
        // the stored knowledge.
        List<InventoryAspectDisplay.Icon> icons = target.map(value -> InventoryAspectDisplay.present(value.identity().orElse(""), value.aspects(),
                new AspectAmounts(), KnowledgeSavedData.get(player.f_8924_).snapshot(player.m_20148_()).orElse(null))).orElse(List.of());
        // A reply is sent even when the list is empty, and it echoes the request number so the
        // client can match it to its question.
        TCNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new InventoryAspectsReply(request, icons));
    }
}
