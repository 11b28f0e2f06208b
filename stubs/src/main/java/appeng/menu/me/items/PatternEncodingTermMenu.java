// Stand-in for AE2's PatternEncodingTermMenu: the pattern encoding terminal's menu, here its type for recipe transfer.
package appeng.menu.me.items;

import appeng.api.implementations.menuobjects.ItemMenuHost;
import appeng.menu.AEBaseMenu;
import appeng.menu.implementations.MenuTypeBuilder;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;

public class PatternEncodingTermMenu extends AEBaseMenu {
    public static final MenuType<PatternEncodingTermMenu> TYPE = MenuTypeBuilder
            .create((id, inventory, host) -> new PatternEncodingTermMenu(null, id, inventory, host), ItemMenuHost.class)
            .build("patternterm");

    /**
     * This stub's menu adds no slots, not even the player's inventory, whereas AE2's pattern
     * encoding menu has encoding, pattern and player inventory slots.
     */
    public PatternEncodingTermMenu(MenuType<?> type, int id, Inventory playerInventory, ItemMenuHost host) {
        super(type == null ? TYPE : type, id, playerInventory, host);
    }
}
