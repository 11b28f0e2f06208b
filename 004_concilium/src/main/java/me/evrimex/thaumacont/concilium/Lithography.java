/*
 * Lithography: the lithographer's research prints. init loads the class at construction.
 */
package me.evrimex.thaumacont.concilium;

public final class Lithography {
    public static void init() {}

    private Lithography() {}
}
