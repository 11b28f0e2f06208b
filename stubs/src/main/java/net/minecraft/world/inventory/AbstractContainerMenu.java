// Stand-in for Minecraft's AbstractContainerMenu: the slots a player works with, clicks and quick moves; called members only.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    public final int f_38840_;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) { this.menuType = menuType; this.f_38840_ = containerId; }
    public MenuType<?> m_6772_() { return menuType; }
    protected Slot m_38897_(Slot slot) { slot.f_40219_ = f_38839_.size(); f_38839_.add(slot); return slot; }
    public Slot m_38853_(int index) { return f_38839_.get(index); }
    public abstract boolean m_6875_(Player player);
    public abstract ItemStack m_7648_(Player player, int index);
    public ItemStack m_142621_() { return carried; }
    public void m_142503_(ItemStack stack) { carried = stack; }
    public boolean m_6366_(Player player, int id) { return false; }
    private final java.util.List<ContainerData> dataSlots = new java.util.ArrayList<>();
    /** addDataSlots: values the menu keeps in step with its device. */
    protected void m_38884_(ContainerData data) { dataSlots.add(data); }
    public void m_6199_(Container container) { m_38946_(); }
    /** Changes reach the player's client with the next sync; the stand-in has nothing to send. */
    public void m_38946_() { }
    /** Hands the carried stack back to the player when the menu closes. */
    public void m_6877_(Player player) {
        if (!carried.m_41619_()) { if (!player.m_150109_().m_36054_(carried)) player.m_36176_(carried, false); carried = ItemStack.f_41583_; }
    }
    /** Gives back what the container holds, as when a crafting grid is closed. */
    protected void m_150411_(Player player, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) { ItemStack s = container.m_8016_(i); if (!s.m_41619_() && !player.m_150109_().m_36054_(s)) player.m_36176_(s, false); }
    }
    /** A player's click: pick up or put down (PICKUP), or quick move (QUICK_MOVE), or swap with a hotbar slot (SWAP). */
    public void m_150399_(int index, int button, ClickType type, Player player) {
        if (type == ClickType.QUICK_MOVE) {
            if (index < 0) return;
            Slot slot = f_38839_.get(index);
            if (!slot.m_8010_(player)) return;
            for (ItemStack moved = m_7648_(player, index); !moved.m_41619_() && ItemStack.m_41656_(slot.m_7993_(), moved); moved = m_7648_(player, index)) { }
        } else if (type == ClickType.PICKUP) {
            if (index < 0) return;
            Slot slot = f_38839_.get(index);
            ItemStack here = slot.m_7993_();
            if (here.m_41619_()) { if (!carried.m_41619_()) carried = slot.m_150656_(carried, button == 0 ? carried.m_41613_() : 1); }
            else if (slot.m_8010_(player)) {
                if (carried.m_41619_()) { int n = button == 0 ? here.m_41613_() : (here.m_41613_() + 1) / 2; slot.m_150641_(n, Integer.MAX_VALUE, player).ifPresent(s -> { carried = s; slot.m_142406_(player, s); }); }
                else if (slot.m_5857_(carried)) {
                    if (ItemStack.m_150942_(here, carried)) carried = slot.m_150656_(carried, button == 0 ? carried.m_41613_() : 1);
                    else if (carried.m_41613_() <= slot.m_5866_(carried)) { slot.m_5852_(carried); carried = here; }
                }
            }
            slot.m_6654_();
        } else if (type == ClickType.SWAP) {
            Slot slot = f_38839_.get(index);
            ItemStack hotbar = player.m_150109_().m_8020_(button), here = slot.m_7993_();
            if (hotbar.m_41619_() && here.m_41619_()) return;
            if (!here.m_41619_() && !slot.m_8010_(player) || !hotbar.m_41619_() && !slot.m_5857_(hotbar)) return;
            player.m_150109_().m_6836_(button, here); slot.m_5852_(hotbar);
        }
    }
    /** Moves the stack into the slots from start (inclusive) to end (exclusive), merging first; returns whether anything moved. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41753_()) for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
            Slot slot = f_38839_.get(i); ItemStack here = slot.m_7993_();
            if (!here.m_41619_() && ItemStack.m_150942_(stack, here)) {
                int max = slot.m_5866_(here), total = here.m_41613_() + stack.m_41613_();
                if (total <= max) { stack.m_41764_(0); here.m_41764_(total); slot.m_6654_(); moved = true; }
                else if (here.m_41613_() < max) { stack.m_41774_(max - here.m_41613_()); here.m_41764_(max); slot.m_6654_(); moved = true; }
            }
        }
        for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
            Slot slot = f_38839_.get(i);
            if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                int max = slot.m_5866_(stack);
                slot.m_269060_(stack.m_41620_(Math.min(stack.m_41613_(), max)));
                slot.m_6654_(); moved = true; break;
            }
        }
        return moved;
    }
    protected static void m_38869_(Container container, int size) { if (container.m_6643_() < size) throw new IllegalArgumentException("Container size " + container.m_6643_() + " is smaller than expected " + size); }
}
