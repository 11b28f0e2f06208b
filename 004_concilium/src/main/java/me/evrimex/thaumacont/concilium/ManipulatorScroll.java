/*
 * The manipulator scroll: the focal manipulator's scroll of upgrades. init loads the class at construction.
 */
package me.evrimex.thaumacont.concilium;

public final class ManipulatorScroll {
    public static void init() {}

    private ManipulatorScroll() {}
}
