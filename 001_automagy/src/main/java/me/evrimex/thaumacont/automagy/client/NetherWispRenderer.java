/*
 * Draws the nether wisp as base draws a wisp.
 */
package me.evrimex.thaumacont.automagy.client;

import me.evrimex.thaumacont.base.client.WispRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

public final class NetherWispRenderer extends WispRenderer {
    public NetherWispRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
}
