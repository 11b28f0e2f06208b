/*
 * The arcane bore's menu: the focus slot (0), the pickaxe slot (1) and the player's inventory.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Slot indices are fixed by the order of adding: 0 and 1 are the bore's, 2 to 28 the main
 * inventory and 29 to 37 the hotbar, and the shift-click ranges below rely on this.
 */
public class ArcaneBoreMenu extends AbstractContainerMenu {
    private final Container bore;

    public ArcaneBoreMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        // Client-side constructor: it reads the bore's position from the packet and looks it up; a
        // null packet or a position with no bore yields a null entity.
        this(id, inventory, data != null && inventory.f_35978_.m_9236_().m_7702_(data.m_130135_()) instanceof ArcaneBoreBlockEntity found ? found : null);
    }
    public ArcaneBoreMenu(int id, Inventory inventory, ArcaneBoreBlockEntity entity) {
        super(TCArcane.ARCANE_BORE_MENU.get(), id);
        // Without a block entity, an empty two-slot container keeps the slot layout, so the screen
        // still opens.
        this.bore = entity != null ? entity : new SimpleContainer(2);
        for (int slot = 0; slot < 2; slot++) m_38897_(new Slot(bore, slot, 62 + slot * 36, 32) {
            @Override public boolean m_5857_(ItemStack stack) { return bore.m_7013_(m_150661_(), stack); }
            @Override public int m_6641_() { return 1; }
        });
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c + r * 9 + 9, 8 + c * 18, 84 + r * 18));
        for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c, 8 + c * 18, 142));
    }
    @Override public boolean m_6875_(Player player) { return bore.m_6542_(player); }
    /**
     * Shift-click: a bore slot moves into slots 2 to 37, filling from the end; a player slot moves
     * into slots 0 to 1. It returns empty when nothing could move.
     */
    @Override public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_(), copy = stack.m_41777_();
        if (index < 2 ? !m_38903_(stack, 2, 38, true) : !m_38903_(stack, 0, 2, false)) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
        return copy;
    }
}
