// Stand-in for AE2's MenuOpener: opens a host's menu for a player on the server, the locator in the open packet; called members only.
package appeng.menu;

import appeng.menu.implementations.MenuTypeBuilder;
import appeng.menu.locator.MenuLocator;
import appeng.menu.locator.MenuLocators;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.NetworkHooks;

public final class MenuOpener {
    /** Finds the type's host through the locator and opens its menu, the client's built from the locator; false when nothing could be opened. */
    public static boolean open(MenuType<?> type, Player player, MenuLocator locator) {
        MenuTypeBuilder<?, ?> builder = MenuTypeBuilder.of(type);
        if (builder == null || !(player instanceof ServerPlayer server)) return false;
        Object host = locator.locate(player, builder.hostInterface());
        if (host == null) return false;
        NetworkHooks.openScreen(server, new SimpleMenuProvider((id, inventory, p) -> builder.create(id, inventory, host), Component.m_237119_()),
                buffer -> MenuLocators.writeToPacket(buffer, locator));
        return server.f_36096_ != server.f_36095_;
    }

    private MenuOpener() {
    }
}
