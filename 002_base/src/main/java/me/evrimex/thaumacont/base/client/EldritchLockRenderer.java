/*
 * Draws the eldritch lock: its rotating rings.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class EldritchLockRenderer extends BlockQuadRenderer {
    public EldritchLockRenderer(BlockEntityRendererProvider.Context context) {
        // The first flag is set and the second is not, as for the eldritch crystal; the texture
        // alone differs.
        super(ResourceLocation.parse("thaumacontinuum:textures/models/eldritch_lock.png"), true, false);
    }
}
