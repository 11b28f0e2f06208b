/*
 * CastingBracelet's item drawing: no cached resources.
 */
package me.evrimex.thaumacont.concilium;

public final class CastingBraceletRenderer {
    /** Nothing is cached from resources, so a reload has nothing to refresh. */
    public static void reload() {}
    private CastingBraceletRenderer() {}
}
