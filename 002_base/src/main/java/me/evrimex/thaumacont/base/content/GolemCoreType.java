/*
 * The golem cores that give a golem its task. The ordinal is the legacy ItemGolemCore metadata
 * (the blank core is 100, outside this enum), so the order is fixed. EMPTY is the core that takes
 * items out of containers; FILL puts them in.
 */
package me.evrimex.thaumacont.base.content;

public enum GolemCoreType {
    FILL, EMPTY, HARVEST, LIQUID, ESSENTIA, LUMBER, USE, SORTING, FISH, GATHER, GUARD, BUTCHER
}
