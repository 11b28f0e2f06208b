/*
 * The hand mirror's menu: one slot; whatever is put in it is sent at once through the mirror the
 * held hand mirror is linked to.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.GlobalPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Runs a one-slot menu whose container calls send on every change. On the server, send reads the
 * link from the held hand mirror's tag and resolves its dimension and position. If an
 * ItemMirrorBlockEntity stands there, send empties the slot and has that mirror emit the stack. If
 * no mirror is found, the stack stays in the slot and goes back to the player when the menu
 * closes. The menu remains valid only while the same hand holds a HandMirror.
 */
public class HandMirrorMenu extends AbstractContainerMenu {
    private final Player player;
    private final InteractionHand hand;
    private final SimpleContainer input = new SimpleContainer(1) {
        @Override public void m_6596_() { super.m_6596_(); send(); }
    };

    /**
     * With no buffer the menu falls back to the main hand; otherwise it reads the hand from the
     * buffer.
     */
    public HandMirrorMenu(int id, Inventory inventory, FriendlyByteBuf data) { this(id, inventory, data == null ? InteractionHand.MAIN_HAND : data.m_130066_(InteractionHand.class)); }
    public HandMirrorMenu(int id, Inventory inventory, InteractionHand hand) {
        super(TCArcane.HAND_MIRROR_MENU.get(), id);
        this.player = inventory.f_35978_; this.hand = hand;
        m_38897_(new Slot(input, 0, 80, 24));
        // Slot 0 is the input, 1–27 map to inventory indices 9–35 and 28–36 to the hotbar 0–8;
        // m_7648_ depends on this order.
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c + r * 9 + 9, 8 + c * 18, 84 + r * 18));
        for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c, 8 + c * 18, 142));
    }

    private void send() {
        ItemStack stack = input.m_8020_(0);
        if (stack.m_41619_() || !(player.m_9236_() instanceof ServerLevel server)) return;
        GlobalPos link = ItemMirrorItem.readDestination(player.m_21120_(hand).m_41783_());
        ServerLevel level = link == null ? null : server.m_7654_().m_129880_(link.m_122640_());
        // Writes the backing list directly, so emptying the slot raises no change notification and
        // does not re-enter send; the slot is cleared before emit hands the stack on.
        if (level != null && level.m_7702_(link.m_122646_()) instanceof ItemMirrorBlockEntity mirror) { input.f_19147_.set(0, ItemStack.f_41583_); mirror.emit(stack); }
    }
    @Override public boolean m_6875_(Player viewer) { return viewer.m_21120_(hand).m_41720_() instanceof ItemMirrorItem.HandMirror; }
    /**
     * A shift-click moves the input stack into slots 1–36, filling from the end, and moves
     * anything else into slot 0, which sends it at once; it returns empty when nothing moved.
     */
    @Override public ItemStack m_7648_(Player viewer, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_(), copy = stack.m_41777_();
        if (index == 0 ? !m_38903_(stack, 1, 37, true) : !m_38903_(stack, 0, 1, false)) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
        return copy;
    }
    /**
     * Hands whatever is still in the input slot, such as an item with no reachable mirror, back to
     * the player.
     */
    @Override public void m_6877_(Player viewer) { super.m_6877_(viewer); m_150411_(viewer, input); }
}
