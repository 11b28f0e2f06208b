/*
 * A single-method hook that takes a new heat value, an old heat value and a simulate flag, and
 * returns an int.
 */
package me.evrimex.thaumacont.futures.compat;

public interface ExternalHeatReceiver
{
    int omniverse$heat(int heat, int oldHeat, boolean simulate);
}
