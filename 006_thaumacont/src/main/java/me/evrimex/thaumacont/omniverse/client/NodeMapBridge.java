/*
 * Joins the node rows to whichever map shows them: the map plugin installs its refresh, clear
 * and animate actions; new rows refresh it, the visibility toggle flips and saves the SHOW
 * setting, and every fourth client tick animates the markers. Without an installed map nothing
 * happens.
 */
package me.evrimex.thaumacont.omniverse.client;

import me.evrimex.thaumacont.omniverse.compat.nodemap.NodeMapConfig;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public final class NodeMapBridge
{
    private static Runnable refresh = () -> {}, clear = () -> {}, animate = () -> {};
    private static int ticks;

    private NodeMapBridge() {}

    public static void install(Runnable refreshAction, Runnable clearAction, Runnable animateAction)
    {
        refresh = refreshAction;
        clear = clearAction;
        animate = animateAction;
        MinecraftForge.EVENT_BUS.addListener((TickEvent.ClientTickEvent event) -> {
            if (event.phase == TickEvent.Phase.END && ++ticks % 4 == 0) animate.run();
        });
    }

    public static void refresh() { refresh.run(); }

    public static void toggleVisibility()
    {
        NodeMapConfig.SHOW.set(!NodeMapConfig.SHOW.get());
        NodeMapConfig.SHOW.save();
        if (NodeMapConfig.SHOW.get()) refresh.run();
        else clear.run();
    }
}
