/*
 * Draws the alembic: its flask above the block.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Like the construct renderer, it keeps its texture in one constant so that reload and the
 * constructor cannot refer to different locations.
 */
public class AlembicRenderer extends BlockQuadRenderer {
    private static final ResourceLocation TEXTURE = ResourceLocation.parse("thaumacontinuum:textures/models/alembic.png");

    public static void reload(ResourceManager resources) {
        reload(resources, TEXTURE);
    }

    /**
     * The context is ignored; the texture goes to BlockQuadRenderer with both flags false.
     */
    public AlembicRenderer(BlockEntityRendererProvider.Context context) {
        super(TEXTURE, false, false);
    }
}
