/*
 * Draws a crystal cluster: its glowing crystals.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class CrystalClusterRenderer extends BlockQuadRenderer {
    public CrystalClusterRenderer(BlockEntityRendererProvider.Context context) {
        // Only the texture and the two flags differ between the BlockQuadRenderer subclasses. This
        // one passes false, then true.
        super(ResourceLocation.parse("thaumacontinuum:textures/models/crystal_cluster.png"), false, true);
    }
}
