/*
 * The menu of a Technomancy machine: the machine's input and output slots above the player's
 * inventory, and two buttons that MachineScreen sends: 1 steps the mode of the transmuter, mana
 * exchanger and eldritch consumer, 2 activates a node fabricator or a ritual catalyst.
 */
package me.evrimex.thaumacont.technomancy;

import me.evrimex.thaumacont.base.content.DeviceSlotsMenu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.items.wrapper.RecipeWrapper;

public class MachineMenu extends DeviceSlotsMenu {
    public final MachineEntity machine;

    public MachineMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        this(id, inventory, (MachineEntity) inventory.f_35978_.m_9236_().m_7702_(data.m_130135_()));
    }
    public MachineMenu(int id, Inventory inventory, MachineEntity machine) {
        super(TechRegistry.MACHINE_MENU.get(), id, new RecipeWrapper(machine.inventory));
        this.machine = machine;
        addDeviceSlot(0, 56, 35);
        addDeviceSlot(1, 116, 35);
        addPlayerSlots(inventory, machine.kind.processor() ? 55 : 115);
    }

    @Override public boolean m_6875_(Player player) {
        return !machine.m_58901_() && player.m_20238_(machine.m_58899_().m_252807_()) <= 64;
    }

    @Override public boolean m_6366_(Player player, int id) {
        if (id == 1) {
            machine.mode = (machine.mode + 1) % (machine.kind == MachineKind.ECOLOGIC_TRANSMUTER ? 3 : 2);
        } else if (id == 2 && machine.kind == MachineKind.NODE_FABRICATOR) {
            MachineLogic.beginNode(machine);
        } else if (id == 2 && machine.kind.catalyst()) {
            return RitualLogic.activate(machine, player);
        } else {
            return false;
        }
        machine.changed();
        return true;
    }
}
