/*
 * Draws the essentia mirror: its swirling surface.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class EssentiaMirrorRenderer extends BlockQuadRenderer {
    public EssentiaMirrorRenderer(BlockEntityRendererProvider.Context context) {
        // Passes true, false, a pair no other renderer here uses; the context argument is ignored
        // and only the texture and flags reach BlockQuadRenderer.
        super(ResourceLocation.parse("thaumacontinuum:textures/models/essentia_mirror.png"), true, false);
    }
}
