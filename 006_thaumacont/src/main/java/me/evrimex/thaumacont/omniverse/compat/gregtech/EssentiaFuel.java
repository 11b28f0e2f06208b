/*
 * Essentia as GregTech recipe content: an aspect tag and an amount, what the essentia input hatch
 * offers and the fuel recipes ask for.
 */
package me.evrimex.thaumacont.omniverse.compat.gregtech;

public record EssentiaFuel(String aspect, int amount)
{
    @Override
    public String toString() { return amount + " " + aspect; }
}
