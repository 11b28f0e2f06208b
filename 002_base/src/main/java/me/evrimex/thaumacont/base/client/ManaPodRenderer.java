/*
 * Draws a mana pod: the pod hanging from the block.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class ManaPodRenderer extends BlockQuadRenderer {
    public ManaPodRenderer(BlockEntityRendererProvider.Context context) {
        super(ResourceLocation.parse("thaumacontinuum:textures/models/mana_pod.png"), false, false);
    }
}
