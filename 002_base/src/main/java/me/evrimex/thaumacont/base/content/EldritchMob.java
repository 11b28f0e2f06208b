/*
 * Marks the creatures of the eldritch dimension (guardians, wardens, golems, crabs). Weapons and
 * foci that deal extra damage to eldritch things test for this interface.
 */
package me.evrimex.thaumacont.base.content;

public interface EldritchMob {
}
