/*
 * ShardMill's item drawing: no cached resources.
 */
package me.evrimex.thaumacont.concilium;

public final class ShardMillRenderer {
    /** Nothing is cached from resources, so a reload has nothing to refresh. */
    public static void reload() {}
    private ShardMillRenderer() {}
}
