// Stand-in for IndustrialCraft 2's Energy component: a tile's EU buffer with a capacity; called members only.
package ic2.core.block.comp;

import net.minecraft.nbt.CompoundTag;

public class Energy {
    private final double capacity;
    private double stored;

    public Energy(double capacity) { this.capacity = capacity; }

    public double getEnergy() { return stored; }
    public double getCapacity() { return capacity; }

    /** Adds up to amount EU; gives what did not fit. */
    public double addEnergy(double amount) {
        double taken = Math.max(0, Math.min(amount, capacity - stored));
        stored += taken;
        return amount - taken;
    }

    public void load(CompoundTag tag) { stored = tag.m_128459_("energy"); }
    public void save(CompoundTag tag) { tag.m_128347_("energy", stored); }
}
