/*
 * Shard selection: which primal shard a shard tool works with. init loads the class at construction.
 */
package me.evrimex.thaumacont.concilium;

public final class ShardSelection {
    public static void init() {}

    private ShardSelection() {}
}
