/*
 * The kinds of aura node. A node saves its kind as the ordinal, so the order is fixed: NORMAL
 * first, and an id out of range reads back as NORMAL.
 */
package me.evrimex.thaumacont.base.content;

public enum AuraNodeType {
    NORMAL, UNSTABLE, DARK, TAINTED, HUNGRY, PURE;

    public static AuraNodeType fromId(int id) {
        return id >= 0 && id < values().length ? values()[id] : NORMAL;
    }
}
