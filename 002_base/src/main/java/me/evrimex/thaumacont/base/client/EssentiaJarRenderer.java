/*
 * Draws an essentia jar: the essentia inside.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class EssentiaJarRenderer extends BlockQuadRenderer {
    public EssentiaJarRenderer(BlockEntityRendererProvider.Context context) {
        // Passes the texture with both flags false, the same pair as the void, crystallizer and
        // reservoir renderers; the context is not used.
        super(ResourceLocation.parse("thaumacontinuum:textures/models/essentia_jar.png"), false, false);
    }
}
