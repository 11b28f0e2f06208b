// Stand-in for ae2wtlib's MagnetMenu: the magnet card's filter menu, opened from the terminal; called members only.
package de.mari_023.ae2wtlib.wct.magnet_card.config;

import appeng.api.implementations.menuobjects.ItemMenuHost;
import appeng.menu.AEBaseMenu;
import appeng.menu.implementations.MenuTypeBuilder;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;

public class MagnetMenu extends AEBaseMenu {
    public static final MenuType<MagnetMenu> TYPE = MenuTypeBuilder.create(MagnetMenu::new, ItemMenuHost.class).build("magnet");

    public MagnetMenu(int id, Inventory playerInventory, ItemMenuHost host) {
        super(TYPE, id, playerInventory, host);
        createPlayerInventorySlots(playerInventory);
    }
}
