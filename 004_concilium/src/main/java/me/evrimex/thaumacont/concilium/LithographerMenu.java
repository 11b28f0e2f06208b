/*
 * The lithographer's menu: a page slot, whose page goes back to the player on close, and the player's inventory.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.RegistryObject;

public class LithographerMenu extends AbstractContainerMenu {
    public static final RegistryObject<MenuType<LithographerMenu>> TYPE = ThaumaturgeMenu.MENUS.register("lithographer", () -> IForgeMenuType.create(LithographerMenu::new));
    /**
     * The page slot lives in the menu, not the block entity, so its item exists only while the
     * menu is open.
     */
    private final SimpleContainer page = new SimpleContainer(1);

    public LithographerMenu(int id, Inventory inventory, FriendlyByteBuf buffer) { this(id, inventory); }

    public LithographerMenu(int id, Inventory inventory) {
        super(TYPE.get(), id);
        // Slot 0 is the page. Slots 1 to 27 map to inventory indices 9 to 35, and slots 28 to 36
        // to the hotbar, indices 0 to 8.
        for (int i = 0; i < 1; i++) m_38897_(new Slot(page, i, 80, 35));
        // Each cell is 18 pixels wide. For row 1, column 2 the index is 9 + 9 + 2 = 20, drawn at x
        // 44, y 102.
        for (int row = 0; row < 3; ++row) for (int col = 0; col < 9; ++col) m_38897_(new Slot(inventory, 9 + row * 9 + col, 8 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; ++col) m_38897_(new Slot(inventory, col, 8 + col * 18, 142));
    }

    @Override public boolean m_6875_(Player player) { return true; }

    /**
     * Shift-click moves nothing, since this always returns the empty stack.
     */
    @Override public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }

    @Override public void m_6877_(Player player) {
        super.m_6877_(player);
        // Hands the page back to the player after the base close handling, so the item is not lost
        // when the menu closes.
        m_150411_(player, page);
    }
}
