/*
 * Draws the eldritch crab spawner: its vent face.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class EldritchCrabSpawnerRenderer extends BlockQuadRenderer {
    public EldritchCrabSpawnerRenderer(BlockEntityRendererProvider.Context context) {
        // Both flags are false here, unlike the crystal cluster, which sets the second, and the
        // crystal and lock, which set the first.
        super(ResourceLocation.parse("thaumacontinuum:textures/models/eldritch_crab_spawner.png"), false, false);
    }
}
