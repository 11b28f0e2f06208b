/*
 * The essentia resonator's menu: its slot for essentia containers and six numbers that the screen
 * draws (fuel, state, flux left, flux a unit, generation and stored energy).
 */
package me.evrimex.thaumacont.energistics.crafting;

import me.evrimex.thaumacont.energistics.machine.NetworkMachine;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Binds a network machine's fuel slot and generator numbers to a menu; both the client (through
 * the buffer constructor) and the server build it over the same machine, whose generator object
 * supplies the numbers.
 */
public class GeneratorMenu extends AbstractContainerMenu {
    public final ContainerData data;
    private final NetworkMachine machine;

    /**
     * Reads a block position from the buffer and takes the block entity there as the machine.
     */
    public GeneratorMenu(int id, Inventory player, FriendlyByteBuf buf) {
        this(id, player, (NetworkMachine) player.f_35978_.m_9236_().m_7702_(buf.m_130135_()));
    }

    public GeneratorMenu(int id, Inventory player, NetworkMachine machine) {
        super(WorkMenu.GENERATOR.get(), id);
        this.machine = machine;
        // data is the machine's own generator object, not a copy, so the menu reports its current
        // values.
        this.data = machine.generator;
        // Menu slot 0 is the machine's slot 0; menu slots 1 to 36 are the player's 36 inventory
        // slots.
        m_38897_(new Slot(machine.workstation.inventory, 0, 0, 0));
        for (int i = 0; i < 36; i++) m_38897_(new Slot(player, i, 0, 0));
        m_38884_(data);
    }

    @Override
    public boolean m_6875_(Player player) {
        // The menu stays open only while the machine passes this check for the player.
        return Container.m_271806_(machine, player);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Always returning empty means shift-clicking moves nothing between the machine and the
        // player.
        return ItemStack.f_41583_;
    }
}
