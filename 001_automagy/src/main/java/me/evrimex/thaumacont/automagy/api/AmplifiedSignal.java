/*
 * Contract for blocks that report an amplified signal strength as an integer for each side.
 */
package me.evrimex.thaumacont.automagy.api;

import net.minecraft.core.Direction;

public interface AmplifiedSignal {
    int amplifiedSignal(Direction side);
}
