/*
 * Draws the alchemical centrifuge, its drum turning with the game time.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class AlchemyCentrifugeRenderer extends BlockQuadRenderer {
    public AlchemyCentrifugeRenderer(BlockEntityRendererProvider.Context context) {
        super(ResourceLocation.parse("thaumacontinuum:textures/models/alchemy_centrifuge.png"), true, false);
    }
}
