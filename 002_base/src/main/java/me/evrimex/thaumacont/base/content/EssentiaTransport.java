/*
 * A block that takes part in the essentia pipe network. Essentia flows from lower to higher
 * suction: each block states per side whether it connects, accepts or gives essentia, how strong
 * its suction is and for which aspect, and what it holds there.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.aspect.Aspect;

import net.minecraft.core.Direction;

public interface EssentiaTransport {
    boolean connectable(Direction side);
    boolean canInput(Direction side);
    boolean canOutput(Direction side);
    int suction(Direction side);
    /** The aspect the suction asks for, or null for any. */
    Aspect suctionType(Direction side);
    /** The suction a neighbour must beat to draw from this block. */
    int minimumSuction();
    /** Takes up to amount of the aspect out through the side and returns how much came. */
    int takeEssentia(Aspect aspect, int amount, Direction side);
    /** Puts up to amount of the aspect in through the side and returns how much was taken. */
    int addEssentia(Aspect aspect, int amount, Direction side);
    Aspect essentiaType(Direction side);
    int essentiaAmount(Direction side);
    /** Whether tubes draw their connector all the way to this block. */
    default boolean renderExtendedTube() { return false; }
}
