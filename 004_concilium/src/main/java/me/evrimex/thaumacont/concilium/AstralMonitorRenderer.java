/*
 * The astral monitor's drawing: no cached resources and no shaders of its own.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraftforge.client.event.RegisterShadersEvent;

public final class AstralMonitorRenderer {
    /** Nothing is cached from resources, so a reload has nothing to refresh. */
    public static void reload() {}

    /** Drawn with the game's own shaders, so it adds none. */
    public static void shaders(RegisterShadersEvent event) {}
    private AstralMonitorRenderer() {}
}
