// Stand-in for ae2wtlib's WETMenu: the wireless pattern encoding terminal's menu, here its type for recipe transfer.
package de.mari_023.ae2wtlib.wet;

import appeng.api.implementations.menuobjects.ItemMenuHost;
import appeng.menu.me.items.PatternEncodingTermMenu;
import appeng.menu.implementations.MenuTypeBuilder;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;

public class WETMenu extends PatternEncodingTermMenu {
    public static final MenuType<WETMenu> TYPE = MenuTypeBuilder.create(WETMenu::new, ItemMenuHost.class).build("wireless_pattern_encoding_terminal");

    public WETMenu(int id, Inventory playerInventory, ItemMenuHost host) {
        super(TYPE, id, playerInventory, host);
    }
}
