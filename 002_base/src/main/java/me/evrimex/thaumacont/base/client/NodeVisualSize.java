/*
 * Clamps an amount into 0..100 for visual sizing; for example, 250 becomes 100 and -5 becomes 0.
 */
package me.evrimex.thaumacont.base.client;

public class NodeVisualSize {
    private NodeVisualSize() {}

    public static int amount(int value) {
        return Math.max(0, Math.min(100, value));
    }
}
