/*
 * Draws the RedPoweredMind's block entity: the block model is the whole of it, so nothing more is drawn.
 */
package me.evrimex.thaumacont.concilium;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class RedPoweredMindRenderer implements BlockEntityRenderer<RedPoweredMindBlockEntity> {
    public RedPoweredMindRenderer(BlockEntityRendererProvider.Context context) {}

    @Override public void m_6922_(RedPoweredMindBlockEntity tile, float partial, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {}

    /** The mind as an entity: its texture. */
    public static class EntityRenderer extends net.minecraft.client.renderer.entity.EntityRenderer<RedPoweredMind> {
        public EntityRenderer(EntityRendererProvider.Context context) { super(context); }

        @Override public ResourceLocation m_5478_(RedPoweredMind entity) { return ResourceLocation.parse("thaumacont_concilium:textures/entity/red_powered_mind.png"); }
    }
}
