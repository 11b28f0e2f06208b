/*
 * The lithography overlay: a HUD layer, drawn above everything, with nothing to show unless a print is being made.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;

public final class LithographyOverlay {
    public static void register(RegisterGuiOverlaysEvent event) { event.registerAboveAll("lithography", (gui, graphics, partial, width, height) -> {}); }

    /** Drawn with the game's own shaders, so it adds none. */
    public static void shaders(RegisterShadersEvent event) {}
    private LithographyOverlay() {}
}
