/*
 * Client side of the Create integration: the moving-structure entities draw nothing of their own
 * (their blocks are drawn as the contraption's), so they get the empty renderer.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraftforge.client.event.EntityRenderersEvent;

public final class CreateArcaneClient
{
    private CreateArcaneClient() {}

    /** Construction and client setup: nothing besides the renderers is bound. */
    public static void init() {}

    public static void setup() {}

    public static void renderers(EntityRenderersEvent.RegisterRenderers event)
    {
        event.registerEntityRenderer(ArcaneCreateContent.MOBILE.get(), NoopRenderer::new);
        event.registerEntityRenderer(ArcaneCreateContent.WAND_MOBILE.get(), NoopRenderer::new);
        event.registerEntityRenderer(me.evrimex.thaumacont.omniverse.compat.create.airship.AirshipContent.AIRSHIP.get(), NoopRenderer::new);
    }
}
