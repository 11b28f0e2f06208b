/*
 * The gadgets' channel. The client sends OpenPouch (open the focus pouch worn on the belt),
 * Activate (the cloak or kama key) and DoubleJump (a mid-air jump, which the server checks against
 * the worn shoulders and answers by clearing the fall).
 */
package me.evrimex.thaumacont.gadgets;

import me.evrimex.thaumacont.base.content.FocusPouchItem;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import top.theillusivec4.curios.api.CuriosApi;

import java.util.function.Supplier;

/**
 * A Forge channel for three client-to-server messages, all registered in init, which must run on
 * both sides before any message is sent. Each message is decoded into a record and its consumer
 * runs on the server main thread through handle, which finds the sending player and marks the
 * packet handled. OpenPouch and DoubleJump carry no bytes, and Activate carries one boolean. The
 * actions look up the sender's worn items: a cloak to activate, the doublejump shoulders, or a
 * focus pouch to open as a menu.
 */
public final class WGNetwork {
    /**
     * The version supplier and both acceptance checks use "1", so the two sides connect only when
     * each reports exactly that string.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("thaumacont_gadgets", "main"),
            () -> "1", "1"::equals, "1"::equals);

    public record OpenPouch() {}
    public record Activate(boolean kama) {}
    public record DoubleJump() {}

    public static void init() {
        // Ids 0, 1 and 2 come from this registration order. Both sides run the same init, so the
        // ids stay matched.
        CHANNEL.messageBuilder(OpenPouch.class, 0, NetworkDirection.PLAY_TO_SERVER).encoder((m, b) -> {}).decoder(b -> new OpenPouch())
                .consumerMainThread((m, c) -> handle(c, WGNetwork::openPouch)).add();
        // The encoder and decoder each handle the single boolean field, in the same order.
        CHANNEL.messageBuilder(Activate.class, 1, NetworkDirection.PLAY_TO_SERVER).encoder((m, b) -> b.writeBoolean(m.kama())).decoder(b -> new Activate(b.readBoolean()))
                .consumerMainThread((m, c) -> handle(c, player -> {
                    // The kama flag chooses which worn stack is fetched. Only a stack whose item
                    // is a CloakItem is activated; anything else does nothing.
                    var stack = CloakItem.worn(player, m.kama());
                    if (stack.m_41720_() instanceof CloakItem cloak) cloak.activate(player, stack);
                })).add();
        CHANNEL.messageBuilder(DoubleJump.class, 2, NetworkDirection.PLAY_TO_SERVER).encoder((m, b) -> {}).decoder(b -> new DoubleJump())
                .consumerMainThread((m, c) -> handle(c, player -> {
                    // The server only resets this field, and only when the accessory is worn;
                    // otherwise the message has no effect.
                    if (WGAccessories.wearing(player, "shoulders_doublejump")) player.f_19789_ = 0;
                })).add();
    }

    /**
     * The action runs only when the packet has a sender, but the packet is marked handled either
     * way.
     */
    private static void handle(Supplier<NetworkEvent.Context> context, java.util.function.Consumer<ServerPlayer> action) {
        ServerPlayer player = context.get().getSender();
        if (player != null) action.accept(player);
        context.get().setPacketHandled(true);
    }

    /** Opens the first focus pouch worn in any curios slot. */
    static void openPouch(ServerPlayer player) {
        // Scans each slot type and each index in it. The first FocusPouchItem opens the menu, and
        // return then leaves the lambda, so later pouches are ignored. An absent inventory opens
        // nothing.
        CuriosApi.getCuriosInventory(player).resolve().ifPresent(inventory -> {
            for (var entry : inventory.getCurios().entrySet())
                for (int i = 0; i < entry.getValue().getStacks().getSlots(); i++)
                    if (entry.getValue().getStacks().getStackInSlot(i).m_41720_() instanceof FocusPouchItem) {
                        // These are copied into final locals because both lambdas capture them.
                        // The slot key is written before the index, so the receiving side must
                        // read them in that order.
                        String slot = entry.getKey();
                        int index = i;
                        NetworkHooks.openScreen(player, new SimpleMenuProvider((id, inv, p) -> new EquippedPouchMenu(id, inv, slot, index),
                                Component.m_237115_("item.thaumacontinuum.focus_pouch")), buf -> { buf.m_130070_(slot); buf.writeInt(index); });
                        return;
                    }
        });
    }

    private WGNetwork() {}
}
