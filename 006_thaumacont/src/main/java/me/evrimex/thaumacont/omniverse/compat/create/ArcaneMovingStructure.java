/*
 * The contraption that arcane machines (magnet, coupler) move with: a Create contraption of the
 * arcane_mobile type.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import com.simibubi.create.content.contraptions.Contraption;

public class ArcaneMovingStructure extends Contraption
{
}
