/*
 * The spinning wheel's menu: four input slots, the output slot below them, the player's inventory,
 * and the wheel's progress and duration for the screen's progress band.
 */
package me.evrimex.thaumacont.gadgets;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SpinningMenu extends AbstractContainerMenu {
    private final Container wheel;
    public final ContainerData data;

    public SpinningMenu(int id, Inventory inventory, FriendlyByteBuf buf) {
        // The client constructor ignores buf and gives the menu a fresh container of INPUTS + 1
        // slots and two data values.
        this(id, inventory, new SimpleContainer(SpinningWheel.INPUTS + 1), new SimpleContainerData(2));
    }

    public SpinningMenu(int id, Inventory inventory, Container wheel, ContainerData data) {
        super(Content.SPINNING_MENU.get(), id);
        this.wheel = wheel;
        this.data = data;
        // Menu slots are added in this order: inputs, output, 27 main inventory slots, then the
        // hotbar. m_7648_ relies on this order. With four inputs, the input slots sit at x 56, 74,
        // 92 and 110.
        for (int i = 0; i < SpinningWheel.INPUTS; i++) m_38897_(new Slot(wheel, i, 56 + i * 18, 30));
        // The output slot refuses every insertion through m_5857_.
        m_38897_(new Slot(wheel, SpinningWheel.OUTPUT, 83, 100) {
            @Override public boolean m_5857_(ItemStack stack) { return false; }
        });
        // Inventory indices 9 to 35 are the three main rows; indices 0 to 8 are the hotbar row
        // below them.
        for (int y = 0; y < 3; y++) for (int x = 0; x < 9; x++) m_38897_(new Slot(inventory, 9 + y * 9 + x, 12 + x * 18, 151 + y * 18));
        for (int x = 0; x < 9; x++) m_38897_(new Slot(inventory, x, 12 + x * 18, 209));
        m_38884_(data);
    }

    @Override
    public boolean m_6875_(Player player) { return wheel.m_6542_(player); }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_(), original = stack.m_41777_();
        int wheelSlots = SpinningWheel.INPUTS + 1;
        // A stack from a wheel slot goes to the player's slots, filled from the end. A stack from
        // the player goes only to the input slots, never the output. With four inputs, wheelSlots
        // is 5, so index 10 tries menu slots 0 to 3. An empty return signals that nothing moved.
        if (!(index < wheelSlots ? m_38903_(stack, wheelSlots, f_38839_.size(), true) : m_38903_(stack, 0, SpinningWheel.INPUTS, false))) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
        return original;
    }
}
