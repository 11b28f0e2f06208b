/*
 * The node summary under the mouse on the map: hovering a marker shows its text, leaving it hides
 * it, and a refresh updates the text of the marker still hovered. It is drawn beside the mouse
 * after the map screen renders.
 */
package me.evrimex.thaumacont.omniverse.client;

import java.util.Arrays;

import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public final class NodeMapTooltip
{
    private static String key, text;

    static
    {
        MinecraftForge.EVENT_BUS.addListener((ScreenEvent.Render.Post event) -> {
            if (text != null) event.getGuiGraphics().m_280677_(net.minecraft.client.Minecraft.m_91087_().f_91062_,
                    Arrays.stream(text.split("\n")).map(line -> (Component) Component.m_237113_(line)).toList(), java.util.Optional.empty(), event.getMouseX(), event.getMouseY());
        });
    }

    private NodeMapTooltip() {}

    public static void hover(String hovered, String summary) { key = hovered; text = summary; }

    public static void update(String updated, String summary) { if (updated.equals(key)) text = summary; }

    public static void leave(String left) { if (left.equals(key)) { key = null; text = null; } }

    public static void clear() { key = null; text = null; }
}
