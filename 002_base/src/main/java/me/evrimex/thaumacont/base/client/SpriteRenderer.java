/*
 * The shared body of the entity renderers that draw one texture as a sprite that always faces
 * the camera, sized to the entity.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * Draws one texture as a camera-facing quad centred halfway up the entity, then lets the base
 * renderer do its own drawing. Subclasses only pick the texture.
 */
abstract class SpriteRenderer extends EntityRenderer<Entity> {
    private final ResourceLocation texture;

    SpriteRenderer(EntityRendererProvider.Context context, ResourceLocation texture) {
        super(context);
        this.texture = texture;
    }

    @Override
    public void m_7392_(Entity entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        // Lifting the quad by half the entity's height centres it on the body instead of on the
        // feet.
        pose.m_85837_(0, entity.m_20206_() / 2, 0);
        pose.m_252781_(Minecraft.m_91087_().m_91290_().m_253208_());
        // The quad's size is half the entity's width, but never less than 0.25. For example, a
        // 0.3-wide entity gives 0.15, so 0.25 is used, and a 1.0-wide entity gives 0.5.
        ClientFocusEffects.quad(buffers.m_6299_(RenderType.m_110473_(m_5478_(entity))), pose.m_85850_().m_252922_(),
                Math.max(0.25F, entity.m_20205_() / 2), 0, 0, 1, 1, 1, 1, 1, 1, light);
        pose.m_85849_();
        // The pose is popped first, so the base renderer's extras, such as the name tag, are not
        // rotated toward the camera.
        super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
    }

    @Override
    public ResourceLocation m_5478_(Entity entity) {
        return texture;
    }
}
