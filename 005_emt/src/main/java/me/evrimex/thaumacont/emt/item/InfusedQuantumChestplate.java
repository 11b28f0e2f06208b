/*
 * The infused quantum chestplate: quantum wings that also guard as a full chestplate does, taking
 * the chest's whole share of each hit.
 */
package me.evrimex.thaumacont.emt.item;

public class InfusedQuantumChestplate extends ElectricWings {
    public InfusedQuantumChestplate() {
        super("quantum");
    }

    @Override
    public double getBaseAbsorptionRatio() {
        return 0.4D;
    }
}
