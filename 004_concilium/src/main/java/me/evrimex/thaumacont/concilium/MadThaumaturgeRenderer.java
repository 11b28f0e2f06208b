/*
 * Draws the MadThaumaturge: its texture. 
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Supplies only a texture for the mad thaumaturge and adds no drawing of its own.
 */
public class MadThaumaturgeRenderer extends EntityRenderer<MadThaumaturge> {
    private static final ResourceLocation mad_thaumaturgeTURE = ResourceLocation.parse("thaumacont_concilium:textures/entity/mad_thaumaturge.png");

    public MadThaumaturgeRenderer(EntityRendererProvider.Context context) { super(context); }

    /**
     * Returns the same fixed texture for every mad thaumaturge, whatever its state.
     */
    @Override public ResourceLocation m_5478_(MadThaumaturge entity) { return mad_thaumaturgeTURE; }
}
