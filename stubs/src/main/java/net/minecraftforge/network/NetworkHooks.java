// Stand-in for Forge's NetworkHooks: opens a menu for a player on the server; the in-process client shares the server's menu, so the extra data only has to be encodable; called members only.
package net.minecraftforge.network;

import java.util.function.Consumer;

import io.netty.buffer.Unpooled;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class NetworkHooks {
    private static int containerCounter;

    public static void openScreen(ServerPlayer player, MenuProvider provider) { openScreen(player, provider, buffer -> {}); }

    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) { openScreen(player, provider, buffer -> buffer.m_130064_(pos)); }

    /** Closes the open menu, makes the provider's menu under the next container id and opens it. */
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        extraData.accept(new FriendlyByteBuf(Unpooled.buffer()));
        if (player.f_36096_ != player.f_36095_) player.m_6915_();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, player.m_150109_(), player);
        if (menu != null) player.f_36096_ = menu;
    }

    /** The packet that spawns an entity on clients; the in-process client shares the server's entities, so it carries the entity itself. */
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) { return new SpawnEntity(entity); }

    private record SpawnEntity(Entity entity) implements Packet<ClientGamePacketListener> {}
}
