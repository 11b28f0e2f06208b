/*
 * Container view pairing the turret's two inventory slots, one for a wand and one for a battery,
 * with the player's 27 main and 9 hotbar slots. The client builds it from an entity id read off
 * the network buffer, and the server passes the entity directly. Button clicks flip the turret's
 * target bits or its enabled state. Shift-clicks route stacks between the turret slots and the
 * player inventory, using the same acceptance checks as the slots.
 */
package me.evrimex.thaumacont.futures.autocaster;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class AutocasterMenu extends AbstractContainerMenu {
    public final AutocasterEntity turret;

    public AutocasterMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
        // The opening packet must carry the turret's entity id as an int; the lookup throws if no
        // AutocasterEntity has that id.
        this(id, inventory, entity(inventory, buffer.readInt()));
    }

    private static AutocasterEntity entity(Inventory inventory, int id) {
        if (inventory.f_35978_.m_9236_().m_6815_(id) instanceof AutocasterEntity turret) return turret;
        throw new IllegalArgumentException("Missing autocaster entity");
    }

    public AutocasterMenu(int id, Inventory inventory, AutocasterEntity turret) {
        super((MenuType<?>) Autocasters.MENU.get(), id);
        this.turret = turret;
        // Menu slot 0 is turret slot 0 and takes only wands; menu slot 1 is turret slot 1 and
        // takes only batteries; each holds at most one item.
        m_38897_(new Slot(turret, 0, 36, 29) {
            @Override public boolean m_5857_(ItemStack stack) { return AutocasterFoci.acceptsWand(stack); }
            @Override public int m_6641_() { return 1; }
        });
        m_38897_(new Slot(turret, 1, 65, 29) {
            @Override public boolean m_5857_(ItemStack stack) { return AutocasterFoci.acceptsBattery(stack); }
            @Override public int m_6641_() { return 1; }
        });
        // Menu slots 2–28 map to inventory indices 9–35; row 1, column 3 becomes inventory index
        // 21 drawn at (62, 102).
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                m_38897_(new Slot(inventory, 9 + row * 9 + col, 8 + col * 18, 84 + row * 18));
        // Menu slots 29–37 map to inventory indices 0–8 along y 142.
        for (int col = 0; col < 9; col++)
            m_38897_(new Slot(inventory, col, 8 + col * 18, 142));
    }

    @Override public boolean m_6875_(Player player) { return turret.m_6542_(player); }

    // Buttons 0-3 toggle target flags, button 4 toggles the turret on or off.
    @Override public boolean m_6366_(Player player, int button) {
        // The click is rejected unless the player's f_36096_ is this menu, the turret still passes
        // m_6542_, and the button is 0–4.
        if (!(player.f_36096_ == this) || !m_6875_(player) || button < 0 || button > 4) return false;
        if (button == 4) turret.setEnabled(!turret.enabled());
        else turret.setTargetFlags(turret.targetFlags() ^ (1 << button));
        return true;
    }

    @Override public ItemStack m_7648_(Player player, int index) {
        if (!m_6875_(player) || index < 0 || index >= f_38839_.size()) return ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_(), original = stack.m_41777_();
        // Turret slots empty into the player slots starting from the end. A player stack goes to
        // the wand slot or the battery slot if accepted; otherwise main-inventory stacks go to the
        // hotbar and hotbar stacks go to the main inventory.
        if (index < 2) { if (!m_38903_(stack, 2, f_38839_.size(), true)) return ItemStack.f_41583_; }
        else if (AutocasterFoci.acceptsWand(stack)) { if (!m_38903_(stack, 0, 1, false)) return ItemStack.f_41583_; }
        else if (AutocasterFoci.acceptsBattery(stack)) { if (!m_38903_(stack, 1, 2, false)) return ItemStack.f_41583_; }
        else if (index < 29) { if (!m_38903_(stack, 29, 38, false)) return ItemStack.f_41583_; }
        else if (!m_38903_(stack, 2, 29, false)) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        // An unchanged count means nothing moved, so the empty stack reports that no transfer
        // happened.
        if (stack.m_41613_() == original.m_41613_()) return ItemStack.f_41583_;
        slot.m_142406_(player, stack);
        return original;
    }
}
