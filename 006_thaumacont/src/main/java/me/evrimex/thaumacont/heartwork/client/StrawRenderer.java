/*
 * Draws every StrawEntity with StrawModel baked from StrawModel.LAYER and one fixed texture; the
 * 0.0F passed to MobRenderer is the shadow radius, so no shadow is drawn.
 */
package me.evrimex.thaumacont.heartwork.client;

import me.evrimex.thaumacont.heartwork.content.StrawEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class StrawRenderer extends MobRenderer<StrawEntity, StrawModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation(
            "thaumacont_heartwork:textures/entity/slash_straw.png");

    public StrawRenderer(EntityRendererProvider.Context context) {
        super(context, new StrawModel(context.m_174023_(StrawModel.LAYER)), 0.0F);
    }

    /**
     * Same texture for every entity, whatever its state.
     */
    @Override
    public ResourceLocation m_5478_(StrawEntity entity) {
        return TEXTURE;
    }
}
