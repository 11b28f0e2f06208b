// Stand-in for ae2wtlib's WUTHandler: the terminals that the universal terminal can switch between; called members only.
package de.mari_023.ae2wtlib.wut;

import appeng.api.implementations.menuobjects.ItemMenuHost;
import appeng.menu.ISubMenu;
import appeng.menu.locator.MenuLocator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class WUTHandler {
    public static final Map<String, Terminal> TERMINALS = new LinkedHashMap<>();

    public static void addTerminal(String name, ContainerOpener open, WTMenuHostFactory hostFactory, MenuType<?> menuType, Item item, String hotkeyName) {
        TERMINALS.put(name, new Terminal(open, hostFactory, menuType, item, hotkeyName));
    }

    public record Terminal(ContainerOpener open, WTMenuHostFactory hostFactory, MenuType<?> menuType, Item item, String hotkeyName) {
    }

    @FunctionalInterface
    public interface ContainerOpener {
        boolean tryOpen(Player player, MenuLocator locator, ItemStack stack, boolean returningFromSubmenu);
    }

    @FunctionalInterface
    public interface WTMenuHostFactory {
        ItemMenuHost create(Player player, Integer slot, ItemStack stack, BiConsumer<Player, ISubMenu> returnToMainMenu);
    }

    private WUTHandler() {
    }
}
