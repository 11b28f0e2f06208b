// Stand-in for Catnip's ScreenOpener: opens screens and keeps the ones to go back to; called members only.
package net.createmod.catnip.gui;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class ScreenOpener {
    private static final Deque<Screen> BACK = new ArrayDeque<>();

    private ScreenOpener() {}

    public static void clearStack() { BACK.clear(); }

    /** Opens the screen, remembering the one to return to. */
    public static void open(Screen returnTo, Screen screen) {
        if (returnTo != null) BACK.push(returnTo);
        Minecraft.m_91087_().m_91152_(screen);
    }
}
