/*
 * The think tank's menu: the book slot and the player's inventory; shift-click moves a stack
 * between the two.
 */
package me.evrimex.thaumacont.exploration;

import me.evrimex.thaumacont.base.content.MenuBlockEntities;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Slot 0 is the machine's book slot, slots 1–27 are the main inventory and 28–36 are the hotbar.
 * The shift-click logic relies on this order.
 */
public class ThinkTankMenu extends AbstractContainerMenu {
    public final MachineEntity machine;

    public ThinkTankMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
        this(id, inventory, MenuBlockEntities.resolve(inventory, buffer, MachineEntity.class,
                ExplorationMod.block("think_tank"), MachineEntity::new));
    }

    public ThinkTankMenu(int id, Inventory inventory, MachineEntity machine) {
        super(ExplorationMod.THINK_MENU.get(), id);
        this.machine = machine;
        m_38897_(new Slot(machine.items, 0, 80, 35));
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Inventory indices skip the hotbar's 0–8. For example, row 1, column 2 maps to
                // index 20.
                m_38897_(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) m_38897_(new Slot(inventory, column, 8 + column * 18, 142));
    }

    @Override
    public boolean m_6875_(Player player) {
        // 64 is a squared distance: the player must be within 8 blocks of the block's centre, and
        // the machine must not be removed.
        return !machine.m_58901_() && player.m_20238_(net.minecraft.world.phys.Vec3.m_82512_(machine.m_58899_())) <= 64.0;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack before = stack.m_41777_();
        // From slot 0 the stack goes into the player's slots, filled from the end. From any other
        // slot it goes only into slot 0. When nothing moves, returning empty stops the
        // shift-click.
        if (index == 0 ? !m_38903_(stack, 1, f_38839_.size(), true) : !m_38903_(stack, 0, 1, false)) return ItemStack.f_41583_;
        // Notifies the slot that its stack changed.
        slot.m_6654_();
        return before;
    }
}
