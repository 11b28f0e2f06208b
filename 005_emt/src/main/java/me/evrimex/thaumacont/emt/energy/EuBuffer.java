/*
 * The EU a device holds, up to its capacity; saved under "energy".
 */
package me.evrimex.thaumacont.emt.energy;

import net.minecraft.nbt.CompoundTag;

public class EuBuffer {
    private final double capacity;
    private double stored;

    public EuBuffer(double capacity) {
        this.capacity = capacity;
    }

    public double getEnergyStored() {
        return stored;
    }

    public double room() {
        return capacity - stored;
    }

    /** Adds up to amount; gives what did not fit. */
    public double addEnergy(double amount) {
        double taken = Math.max(0, Math.min(amount, room()));
        stored += taken;
        return amount - taken;
    }

    /** Takes amount when held; false, and nothing taken, otherwise. */
    public boolean use(double amount) {
        if (stored < amount) return false;
        stored -= amount;
        return true;
    }

    public void load(CompoundTag tag) {
        stored = Math.min(capacity, tag.m_128459_("energy"));
    }

    public void save(CompoundTag tag) {
        tag.m_128347_("energy", stored);
    }
}
