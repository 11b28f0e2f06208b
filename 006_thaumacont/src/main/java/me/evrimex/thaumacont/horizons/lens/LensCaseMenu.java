/*
 * The lens case's menu: its five lens slots, which take lenses only, and the player's inventory.
 * The case is the stack in the hotbar slot it was opened from (or the off hand, slot -1); its
 * lenses are written back whenever a slot changes.
 */
package me.evrimex.thaumacont.horizons.lens;

import me.evrimex.thaumacont.base.content.DeviceSlotsMenu;
import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.core.NonNullList;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class LensCaseMenu extends DeviceSlotsMenu {
    private final ItemStack caseStack;

    public LensCaseMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        this(id, inventory, data.m_130242_());
    }

    public LensCaseMenu(int id, Inventory inventory, int slot) {
        this(id, inventory, slot >= 0 ? inventory.m_8020_(slot) : inventory.f_35976_.get(0), new SimpleContainer(LensCaseItem.SLOTS) {
            @Override public boolean m_7013_(int index, ItemStack stack) { return stack.m_41720_() instanceof LensItem; }
        });
    }

    private LensCaseMenu(int id, Inventory inventory, ItemStack caseStack, SimpleContainer lenses) {
        super(Horizons.LENS_CASE_MENU.get(), id, lenses);
        this.caseStack = caseStack;
        NonNullList<ItemStack> held = LensCaseItem.lenses(caseStack);
        for (int i = 0; i < LensCaseItem.SLOTS; i++) lenses.f_19147_.set(i, held.get(i));
        addDeviceGrid(0, LensCaseItem.SLOTS, 1, 44, 20);
        addPlayerSlots(inventory, 51);
    }

    @Override
    public void m_6199_(net.minecraft.world.Container container) {
        super.m_6199_(container);
        save();
    }

    /** Writes the slots back into the case. */
    public void save() {
        NonNullList<ItemStack> lenses = NonNullList.m_122780_(LensCaseItem.SLOTS, ItemStack.f_41583_);
        for (int i = 0; i < LensCaseItem.SLOTS; i++) lenses.set(i, device.m_8020_(i));
        LensCaseItem.lenses(caseStack, lenses);
    }

    @Override
    public boolean m_6875_(Player player) {
        return caseStack.m_41720_() instanceof LensCaseItem && !caseStack.m_41619_();
    }

    @Override
    public void m_6877_(Player player) {
        save();
        super.m_6877_(player);
    }
}
