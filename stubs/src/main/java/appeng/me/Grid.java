// Stand-in for AE2's Grid: an ME network reduced to the cells in its drives and the terminals linked to its access
// point. Inserting fills the cells in order, extracting empties them, and the inventory counts what they all hold.
package appeng.me;

import appeng.api.config.Actionable;
import appeng.api.networking.IGrid;
import appeng.api.networking.security.IActionSource;
import appeng.api.networking.storage.IStorageService;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;
import appeng.items.storage.BasicStorageCell;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.world.item.ItemStack;

public class Grid implements IGrid, IStorageService, MEStorage {
    private static final Map<Long, Grid> LINKABLE = new ConcurrentHashMap<>();
    private static long next = 1;

    private final long id;
    private final List<ItemStack> cells = new ArrayList<>();

    public Grid() {
        synchronized (Grid.class) { id = next++; }
        LINKABLE.put(id, this);
    }

    /** A drive of this network takes the cell (the stack itself, so its contents stay in its tag). */
    public void mount(ItemStack cell) { cells.add(cell); }

    /** The network's wireless access point links a terminal to it, as putting the terminal into it does. */
    public void link(ItemStack terminal) { terminal.m_41784_().m_128356_("accessPoint", id); }

    /** The network that the terminal is linked to, null when none is. */
    public static Grid linked(ItemStack terminal) {
        return terminal.m_41782_() && terminal.m_41783_().m_128441_("accessPoint") ? LINKABLE.get(terminal.m_41783_().m_128454_("accessPoint")) : null;
    }

    @Override public IStorageService getStorageService() { return this; }

    @Override public MEStorage getInventory() { return this; }

    @Override
    public long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
        long done = 0;
        for (ItemStack cell : cells)
            if (done < amount && cell.m_41720_() instanceof BasicStorageCell item) done += item.insert(cell, what, amount - done, mode);
        return done;
    }

    @Override
    public long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
        long done = 0;
        for (ItemStack cell : cells)
            if (done < amount && cell.m_41720_() instanceof BasicStorageCell item) done += item.extract(cell, what, amount - done, mode);
        return done;
    }

    @Override
    public void getAvailableStacks(KeyCounter out) {
        for (ItemStack cell : cells)
            if (cell.m_41720_() instanceof BasicStorageCell item) for (var e : item.getAvailableStacks(cell)) out.add(e.getKey(), e.getLongValue());
    }
}
