/*
 * Draws the essentia crystallizer: the crystal growing inside.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class EssentiaCrystallizerRenderer extends BlockQuadRenderer {
    private static final ResourceLocation TEXTURE = ResourceLocation.parse("thaumacontinuum:textures/models/essentia_crystallizer.png");

    /**
     * Hands this renderer's own TEXTURE to the inherited two-argument reload, so reload and the
     * constructor always name the same texture.
     */
    public static void reload(ResourceManager resources) {
        reload(resources, TEXTURE);
    }

    public EssentiaCrystallizerRenderer(BlockEntityRendererProvider.Context context) {
        // Uses the same TEXTURE constant as reload, with both flags false.
        super(TEXTURE, false, false);
    }
}
