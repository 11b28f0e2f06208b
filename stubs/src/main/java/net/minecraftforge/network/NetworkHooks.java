// Stand-in for Forge's NetworkHooks: opens a menu for a player on the server, and on that player's in-process client the menu made from its type and the extra data, with its screen; called members only.
package net.minecraftforge.network;

import java.util.function.Consumer;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class NetworkHooks {
    private static int containerCounter;

    public static void openScreen(ServerPlayer player, MenuProvider provider) { openScreen(player, provider, buffer -> {}); }

    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) { openScreen(player, provider, buffer -> buffer.m_130064_(pos)); }

    /**
     * Closes the open menu, makes the provider's menu under the next container id and opens it; the player's client,
     * as the open-screen packet tells it, makes the menu of that type from the extra data and opens the screen that
     * MenuScreens registered for the type.
     */
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        FriendlyByteBuf data = new FriendlyByteBuf(Unpooled.buffer());
        extraData.accept(data);
        if (player.f_36096_ != player.f_36095_) player.m_6915_();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, player.m_150109_(), player);
        if (menu == null) return;
        player.f_36096_ = menu;
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft != null && minecraft.f_91074_ != null && minecraft.f_91074_.m_20148_().equals(player.m_20148_()))
            openOnClient(menu.m_6772_(), minecraft, containerCounter, provider.m_5446_(), data);
    }

    private static <T extends AbstractContainerMenu> void openOnClient(MenuType<T> type, Minecraft minecraft, int containerId, Component title, FriendlyByteBuf data) {
        MenuScreens.getScreenFactory(type, minecraft, containerId, title).ifPresent(factory -> {
            Inventory inventory = minecraft.f_91074_.m_150109_();
            T menu = type.create(containerId, inventory, data);
            minecraft.f_91074_.f_36096_ = menu;
            minecraft.m_91152_(factory.m_96214_(menu, inventory, title));
        });
    }

    /** The packet that spawns an entity on clients; the in-process client shares the server's entities, so it carries the entity itself. */
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) { return new SpawnEntity(entity); }

    private record SpawnEntity(Entity entity) implements Packet<ClientGamePacketListener> {}
}
