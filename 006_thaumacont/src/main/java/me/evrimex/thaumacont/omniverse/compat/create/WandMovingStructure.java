/*
 * The contraption that a wand's kinetic focus lifts and moves: a Create contraption of the
 * wand_mobile type.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import com.simibubi.create.content.contraptions.Contraption;

public class WandMovingStructure extends Contraption
{
}
