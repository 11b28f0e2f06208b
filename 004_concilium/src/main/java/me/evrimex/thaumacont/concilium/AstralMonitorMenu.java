/*
 * The astral monitor's menu: the player's inventory beside the monitor.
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

/**
 * Only a slot layout: the player's inventory is placed beside a zero-size page container, and no
 * handling of its own moves items between slots.
 */
public class AstralMonitorMenu extends AbstractContainerMenu {
    /**
     * IForgeMenuType.create takes the constructor that also accepts a FriendlyByteBuf, so the
     * client builds the menu through the three-argument form.
     */
    public static final RegistryObject<MenuType<AstralMonitorMenu>> TYPE = ThaumaturgeMenu.MENUS.register("astral_monitor", () -> IForgeMenuType.create(AstralMonitorMenu::new));
    private final SimpleContainer page = new SimpleContainer(0);

    /**
     * Nothing is read from the buffer: the client's menu is built exactly as the two-argument
     * constructor builds it.
     */
    public AstralMonitorMenu(int id, Inventory inventory, FriendlyByteBuf buffer) { this(id, inventory); }

    public AstralMonitorMenu(int id, Inventory inventory) {
        // TYPE.get() needs the menu register to be filled before any menu is made.
        super(TYPE.get(), id);
        for (int i = 0; i < 0; i++) m_38897_(new Slot(page, i, 80, 35));
        // Main inventory rows: the slot index starts at 9 and the grid is 18 pixels per step; row
        // 1, col 2 gives index 20 at x 44, y 102.
        for (int row = 0; row < 3; ++row) for (int col = 0; col < 9; ++col) m_38897_(new Slot(inventory, 9 + row * 9 + col, 8 + col * 18, 84 + row * 18));
        // Hotbar indices 0 to 8 sit in one row at y 142, below the three main rows that end at y
        // 120.
        for (int col = 0; col < 9; ++col) m_38897_(new Slot(inventory, col, 8 + col * 18, 142));
    }

    /**
     * Takes no account of the player: every call answers true.
     */
    @Override public boolean m_6875_(Player player) { return true; }

    @Override public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }

    @Override public void m_6877_(Player player) {
        super.m_6877_(player);
        m_150411_(player, page);
    }
}
