/*
 * A recipe's nine grid stacks sent from the client for its open menu: the inscriber lays them in
 * its ghost grid, the arcane terminal pulls them from the network into its grid.
 */
package me.evrimex.thaumacont.energistics.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Carries a menu id and a list of stacks from client to server; the server checks the id against
 * the player's open menu and hands the stacks to the inscriber or the arcane terminal, whichever
 * that menu is.
 */
public record GhostRecipePacket(int containerId, List<ItemStack> stacks) {
    private static final String PROTOCOL = "1";
    /**
     * Both sides must report protocol "1", or the channel is refused.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.parse("thaumacont_energistics:ghost_recipe"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    /**
     * Must run before any packet is sent; the mod's common setup calls it.
     */
    public static void register() {
        CHANNEL.messageBuilder(GhostRecipePacket.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .encoder(GhostRecipePacket::encode).decoder(GhostRecipePacket::decode)
                .consumerMainThread((packet, context) -> packet.apply(context.get().getSender()))
                .add();
    }

    /**
     * Writes the id, the stack count, then each stack, which is exactly the order decode reads
     * them back.
     */
    void encode(FriendlyByteBuf buf) {
        buf.m_130130_(containerId);
        buf.m_130130_(stacks.size());
        stacks.forEach(buf::m_130055_);
    }

    static GhostRecipePacket decode(FriendlyByteBuf buf) {
        int id = buf.m_130242_();
        List<ItemStack> stacks = new ArrayList<>();
        // The count read first drives the loop, so a count of zero gives an empty list.
        for (int i = buf.m_130242_(); i > 0; i--) stacks.add(buf.m_130267_());
        return new GhostRecipePacket(id, stacks);
    }

    void apply(ServerPlayer player) {
        // Drops packets with no sending player, or sent for a menu that has since closed or been
        // replaced.
        if (player == null || player.f_36096_.f_38840_ != containerId) return;
        // Any other open menu type ignores the packet.
        if (player.f_36096_ instanceof InscriberMenu inscriber) inscriber.ghost(stacks);
        else if (player.f_36096_ instanceof ArcaneTerminalMenu terminal) terminal.pull(stacks);
    }
}
