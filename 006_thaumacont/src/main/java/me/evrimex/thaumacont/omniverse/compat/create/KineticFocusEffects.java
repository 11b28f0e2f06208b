/*
 * The kinetic focus's world effects, drawn at the end of the level render while the player
 * drives with the focus. Drawing is left to the game's renderer, which draws nothing here.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import net.minecraftforge.client.event.RenderLevelStageEvent;

public final class KineticFocusEffects
{
    private KineticFocusEffects() {}

    public static void render(RenderLevelStageEvent event) {}
}
