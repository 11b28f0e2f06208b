/*
 * Lets a block accept a destabilized crystal, reporting acceptance.
 */
package me.evrimex.thaumacont.concilium;

public interface CondenserReceiver {

    /** @return true if the crystal was accepted. */
    boolean receiveCrystal(DestabilizedCrystalBlockEntity crystal);
}
