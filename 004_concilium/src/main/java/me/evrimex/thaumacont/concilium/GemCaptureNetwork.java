/*
 * Gem capture: how dimensional gems capture a space. init loads the class with the gems.
 */
package me.evrimex.thaumacont.concilium;

public final class GemCaptureNetwork {
    public static void init() {}

    private GemCaptureNetwork() {}
}
