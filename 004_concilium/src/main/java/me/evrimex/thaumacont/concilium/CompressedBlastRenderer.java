/*
 * Draws the CompressedBlast: its texture. 
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Only picks the texture; the base EntityRenderer handles everything else.
 */
public class CompressedBlastRenderer extends EntityRenderer<CompressedBlast> {
    /**
     * One path, parsed when the class loads and shared by every instance.
     */
    private static final ResourceLocation compressed_blastTURE = ResourceLocation.parse("thaumacont_concilium:textures/entity/compressed_blast.png");

    public CompressedBlastRenderer(EntityRendererProvider.Context context) { super(context); }

    /**
     * Every CompressedBlast gets this same texture; the entity's state plays no part in the
     * choice.
     */
    @Override public ResourceLocation m_5478_(CompressedBlast entity) { return compressed_blastTURE; }
}
