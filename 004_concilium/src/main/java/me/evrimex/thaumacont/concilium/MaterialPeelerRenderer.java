/*
 * Draws the MaterialPeeler: its texture. 
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Supplies only a texture for the material peeler and adds no drawing of its own.
 */
public class MaterialPeelerRenderer extends EntityRenderer<MaterialPeeler> {
    private static final ResourceLocation material_peelerTURE = ResourceLocation.parse("thaumacont_concilium:textures/entity/material_peeler.png");

    public MaterialPeelerRenderer(EntityRendererProvider.Context context) { super(context); }

    /**
     * Returns the same fixed texture for every peeler, whatever its state.
     */
    @Override public ResourceLocation m_5478_(MaterialPeeler entity) { return material_peelerTURE; }
}
