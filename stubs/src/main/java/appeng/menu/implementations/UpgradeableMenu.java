// Stand-in for AE2's UpgradeableMenu: a machine menu over its host, with the machine's own slots set up first; called members only.
package appeng.menu.implementations;

import appeng.menu.AEBaseMenu;
import appeng.menu.ToolboxMenu;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;

public abstract class UpgradeableMenu<T> extends AEBaseMenu {
    private final T host;
    private final ToolboxMenu toolbox = new ToolboxMenu();

    public UpgradeableMenu(MenuType<?> menuType, int id, Inventory playerInventory, T host) {
        super(menuType, id, playerInventory, host);
        this.host = host;
        setupConfig();
        createPlayerInventorySlots(playerInventory);
    }

    /** Adds the machine's own slots. */
    protected void setupConfig() { }

    public T getHost() { return host; }

    public ToolboxMenu getToolbox() { return toolbox; }
}
