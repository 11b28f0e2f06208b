/*
 * Client side of the Railcraft integration, called from the client setup and renderer events.
 * The Railcraft content is plain blocks and items drawn by their models, so nothing is bound.
 */
package me.evrimex.thaumacont.omniverse.client;

import net.minecraftforge.client.event.EntityRenderersEvent;

public final class ArcaneRailClient
{
    private ArcaneRailClient() {}

    public static void setup() {}

    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {}
}
