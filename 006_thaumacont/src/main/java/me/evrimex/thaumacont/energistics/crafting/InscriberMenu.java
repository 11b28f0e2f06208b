/*
 * The knowledge inscriber's menu: a ghost 3x3 grid (copies, which JEI's transfer or a stored
 * pattern fills) and the knowledge core slot. Button 0 saves the grid's arcane recipe as an
 * encoded pattern on the core, or deletes it when the core holds it already; buttons 1 to 21 load
 * that stored pattern's grid; 22 clears the grid.
 */
package me.evrimex.thaumacont.energistics.crafting;

import java.util.List;

import me.evrimex.thaumacont.energistics.item.KnowledgeCore;
import me.evrimex.thaumacont.energistics.machine.NetworkMachine;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class InscriberMenu extends AbstractContainerMenu {
    private final NetworkMachine machine;
    private final Container inventory;
    private int revision;

    public InscriberMenu(int id, Inventory player, FriendlyByteBuf buf) {
        this(id, player, (NetworkMachine) player.f_35978_.m_9236_().m_7702_(buf.m_130135_()));
    }

    public InscriberMenu(int id, Inventory player, NetworkMachine machine) {
        super(WorkMenu.INSCRIBER.get(), id);
        this.machine = machine;
        this.inventory = machine.workstation.inventory;
        for (int i = 0; i < 9; i++) m_38897_(new Slot(inventory, i, 26 + i % 3 * 18, 90 + i / 3 * 18) {
            @Override public boolean m_8010_(Player player) { return false; }
            @Override public boolean m_5857_(ItemStack stack) { return false; }
        });
        m_38897_(new Slot(inventory, Workstation.CORE, 0, 0) {
            @Override public boolean m_5857_(ItemStack stack) { return KnowledgeCore.acceptsCore(stack); }
        });
        for (int i = 0; i < 36; i++) m_38897_(new Slot(player, i, 0, 0));
    }

    public List<ItemStack> patterns() {
        return KnowledgeCore.patterns(inventory.m_8020_(Workstation.CORE));
    }

    public int saveRevision() {
        return revision;
    }

    /** The index of the stored pattern that encodes the grid's recipe and grid, -1 when none. */
    private int stored() {
        var recipe = machine.workstation.recipe(machine.m_58904_());
        List<ItemStack> patterns = patterns();
        for (int i = 0; recipe != null && i < patterns.size(); i++) {
            ItemStack p = patterns.get(i);
            if (p.m_41783_().m_128461_("recipe").equals(recipe.m_6423_().toString())
                    && sameGrid(ArcanePattern.readGrid(p), machine.workstation.grid()))
                return i;
        }
        return -1;
    }

    private static boolean sameGrid(CraftGrid a, CraftGrid b) {
        for (int i = 0; i < 9; i++)
            if (!ItemStack.m_150942_(a.m_8020_(i), b.m_8020_(i))) return false;
        return true;
    }

    /** 0 no core, 1 no arcane recipe in the grid, 2 core full, 3 can save, 4 saved already (deletes). */
    public int saveState() {
        if (!KnowledgeCore.acceptsCore(inventory.m_8020_(Workstation.CORE))) return 0;
        if (machine.workstation.recipe(machine.m_58904_()) == null) return 1;
        if (stored() >= 0) return 4;
        return patterns().size() >= KnowledgeCore.CAPACITY ? 2 : 3;
    }

    /** Lays copies of the stacks into the grid. */
    public void ghost(List<ItemStack> stacks) {
        for (int i = 0; i < 9; i++)
            inventory.m_6836_(i, i < stacks.size() ? stacks.get(i).m_255036_(stacks.get(i).m_41619_() ? 0 : 1) : ItemStack.f_41583_);
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        ItemStack core = inventory.m_8020_(Workstation.CORE);
        List<ItemStack> patterns = patterns();
        if (id == 0) {
            int state = saveState();
            if (state == 4) patterns.remove(stored());
            else if (state == 3) patterns.add(ArcanePattern.encode(machine.workstation.grid(),
                    machine.workstation.recipe(machine.m_58904_()), machine.m_58904_()));
            else return false;
            KnowledgeCore.store(core, patterns);
            inventory.m_6596_();
            revision++;
            return true;
        }
        if (id >= 1 && id <= patterns.size()) {
            CraftGrid grid = ArcanePattern.readGrid(patterns.get(id - 1));
            ghost(grid.m_280657_());
            return true;
        }
        if (id == 22) {
            ghost(List.of());
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6875_(Player player) {
        return Container.m_271806_(machine, player);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }
}
