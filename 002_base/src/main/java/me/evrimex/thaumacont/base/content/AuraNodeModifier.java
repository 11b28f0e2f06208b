/*
 * The grade of an aura node beside its type: bright nodes regenerate faster, pale ones slower,
 * and fading ones not at all. An ordinary node has no modifier (null); the id is the ordinal, and
 * -1 stands for none.
 */
package me.evrimex.thaumacont.base.content;

public enum AuraNodeModifier {
    BRIGHT, PALE, FADING;

    /** The modifier with this id, or null for -1 or any unknown id. */
    public static AuraNodeModifier fromId(byte id) { return id >= 0 && id < values().length ? values()[id] : null; }
}
