/*
 * The thaumatorium's menu: its catalyst slot (0) and the player's inventory. The recipe choices
 * are the crucible recipes the catalyst fits; clicking the button of choice i toggles that recipe
 * in the machine's process.
 */
package me.evrimex.thaumacont.base.content;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ThaumatoriumMenu extends AbstractContainerMenu {
    private final ThaumatoriumBlockEntity machine;
    private final ThaumatoriumProcess fallback = new ThaumatoriumProcess();

    public ThaumatoriumMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        // The client constructor reads the block position that the block sent when it opened the
        // menu and looks it up in the player's own level.
        this(id, inventory, data != null && inventory.f_35978_.m_9236_().m_7702_(data.m_130135_()) instanceof ThaumatoriumBlockEntity found ? found : null);
    }
    public ThaumatoriumMenu(int id, Inventory inventory, ThaumatoriumBlockEntity machine) {
        super(TCArcane.THAUMATORIUM_MENU.get(), id);
        this.machine = machine;
        m_38897_(new Slot(machine != null ? machine : new SimpleContainer(1), 0, 48, 16));
        // Slots 1–27 hold the main inventory (indices 9–35) and slots 28–36 the hotbar (indices
        // 0–8).
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c + r * 9 + 9, 8 + c * 18, 84 + r * 18));
        for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c, 8 + c * 18, 142));
    }

    /**
     * Without a machine, toggles go to the local fallback and affect nothing saved.
     */
    public ThaumatoriumProcess process() { return machine != null ? machine.process() : fallback; }
    public List<CrucibleRecipe> choices() { return machine != null ? machine.choices(m_38853_(0).m_7993_()) : List.of(); }

    @Override public boolean m_6366_(Player player, int index) {
        List<CrucibleRecipe> choices = choices();
        // The button id is the choice index. Out-of-range ids fail, as does a toggle refused in
        // chaos mode or when the limit is full.
        if (index < 0 || index >= choices.size() || !process().toggle(choices.get(index).m_6423_())) return false;
        // Marks the block entity changed so the new selection is saved.
        if (machine != null) machine.m_6596_();
        return true;
    }
    @Override public boolean m_6875_(Player player) { return machine == null || machine.m_6542_(player); }
    @Override public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_(), copy = stack.m_41777_();
        // Shift-click moves the catalyst into the inventory (slots 1–36, filling from the end) and
        // any inventory stack into slot 0; when nothing moves, empty is returned and the click
        // stops.
        if (index == 0 ? !m_38903_(stack, 1, 37, true) : !m_38903_(stack, 0, 1, false)) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
        return copy;
    }
}
