// Stand-in for ae2wtlib's TrashMenu: the terminal's trash slot, which destroys what is put in it; called members only.
package de.mari_023.ae2wtlib.wct;

import appeng.api.implementations.menuobjects.ItemMenuHost;
import appeng.api.inventories.InternalInventory;
import appeng.menu.AEBaseMenu;
import appeng.menu.SlotSemantics;
import appeng.menu.implementations.MenuTypeBuilder;
import appeng.menu.slot.AppEngSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

public class TrashMenu extends AEBaseMenu {
    public static final MenuType<TrashMenu> TYPE = MenuTypeBuilder.create(TrashMenu::new, ItemMenuHost.class).build("trash");

    public TrashMenu(int id, Inventory playerInventory, ItemMenuHost host) {
        super(TYPE, id, playerInventory, host);
        addSlot(new AppEngSlot(new InternalInventory() {
            @Override public int size() { return 1; }
            @Override public ItemStack getStackInSlot(int slot) { return ItemStack.f_41583_; }
            @Override public void setItemDirect(int slot, ItemStack stack) { }
        }, 0), SlotSemantics.CRAFTING_GRID);
        createPlayerInventorySlots(playerInventory);
    }
}
