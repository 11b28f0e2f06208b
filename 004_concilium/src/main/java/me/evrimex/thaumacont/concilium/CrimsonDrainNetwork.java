/*
 * The crimson drain: how the cult draws on its members. init loads the class with the crimson content.
 */
package me.evrimex.thaumacont.concilium;

public final class CrimsonDrainNetwork {
    public static void init() {}

    private CrimsonDrainNetwork() {}
}
