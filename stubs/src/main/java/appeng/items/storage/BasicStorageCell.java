// Stand-in for AE2's BasicStorageCell: a cell item that stores keys of one type in its stack's tag, up to some types and an amount per type; called members only.
package appeng.items.storage;

import appeng.api.config.Actionable;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.AEKeyType;
import appeng.api.stacks.KeyCounter;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class BasicStorageCell extends Item {
    private final double idleDrain;
    private final long perType;
    private final int types;
    private final AEKeyType keyType;

    public BasicStorageCell(Item.Properties properties, double idleDrain, long perType, int types, AEKeyType keyType) {
        super(properties);
        this.idleDrain = idleDrain;
        this.perType = perType;
        this.types = types;
        this.keyType = keyType;
    }

    public double getIdleDrain() { return idleDrain; }

    /** Item tint: cells are drawn untinted. */
    public static int getColor(ItemStack stack, int tintIndex) { return 0xFFFFFF; }

    /** What the cell holds, by key. */
    public KeyCounter getAvailableStacks(ItemStack cell) {
        KeyCounter counter = new KeyCounter();
        CompoundTag tag = cell.m_41783_();
        if (tag == null) return counter;
        ListTag keys = tag.m_128437_("keys", 10);
        for (int i = 0; i < keys.size(); i++) {
            CompoundTag entry = keys.m_128728_(i);
            AEKey key = AEKey.fromTagGeneric(entry.m_128469_("key"));
            if (key != null) counter.add(key, entry.m_128454_("amount"));
        }
        return counter;
    }

    /** Whether the cell refuses to take this key in; none is refused unless a subclass says so. */
    public boolean isBlackListed(ItemStack cellItem, AEKey requestedAddition) { return false; }

    /** Stores up to amount of what; returns how much fits (of the cell's type, not blacklisted, within its types and per-type room). */
    public long insert(ItemStack cell, AEKey what, long amount, Actionable mode) {
        if (amount <= 0 || what.getType() != keyType || isBlackListed(cell, what)) return 0;
        KeyCounter held = getAvailableStacks(cell);
        if (held.get(what) == 0 && held.size() >= types) return 0;
        long taken = Math.min(amount, perType - held.get(what));
        if (taken > 0 && mode == Actionable.MODULATE) {
            held.add(what, taken);
            save(cell, held);
        }
        return Math.max(0, taken);
    }

    /** Takes up to amount of what out; returns how much was there. */
    public long extract(ItemStack cell, AEKey what, long amount, Actionable mode) {
        KeyCounter held = getAvailableStacks(cell);
        long taken = Math.min(Math.max(0, amount), held.get(what));
        if (taken > 0 && mode == Actionable.MODULATE) {
            held.remove(what, taken);
            save(cell, held);
        }
        return taken;
    }

    private static void save(ItemStack cell, KeyCounter held) {
        ListTag keys = new ListTag();
        for (var e : held) {
            CompoundTag entry = new CompoundTag();
            entry.m_128365_("key", e.getKey().toTagGeneric());
            entry.m_128356_("amount", e.getLongValue());
            keys.add(entry);
        }
        cell.m_41784_().m_128365_("keys", keys);
    }
}
