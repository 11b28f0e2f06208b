/*
 * Draws the portal entity as one flat quad. Each corner is turned by the renderer's view
 * orientation so the quad faces the viewer. Width and height start from the entity's age and are
 * changed by `f_20916_` and `pulse()`. A wobble driven by lost health then shrinks both and lowers
 * the quad's alpha. The texture column is chosen from wall-clock time, not game ticks, so the
 * animation keeps running while the game is paused.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import me.evrimex.thaumacont.base.content.CultistPortalEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * A camera-facing quad showing a time-based frame of the portal swirl sheet,
 * sized by the portal's age, its hurt time, its pulse and its lost health.
 */
public class CultistPortalRenderer extends EntityRenderer<CultistPortalEntity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.parse("thaumacontinuum:textures/misc/cultist_portal.png");

    public CultistPortalRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.1f;
        this.f_114478_ = 0.5f;
    }

    @Override
    public ResourceLocation m_5478_(CultistPortalEntity entity) {
        return TEXTURE;
    }

    @Override
    public void m_7392_(CultistPortalEntity entity, float entityYaw, float partialTicks,
                        PoseStack matrix, MultiBufferSource buffer, int packedLight) {
        float height = 1.5f;
        // Growth stops at 50, so width reaches at most 1.3 before the adjustments below; for
        // example, age 25 gives 0.65. The `+=` lines below truncate back to `int`.
        int growth = (int) Math.min(50, entity.f_19797_ + partialTicks);
        if (entity.f_20916_ > 0) {
            // For example, `f_20916_` = 1 gives sin(0.4π) ≈ 0.95. That lowers height by about 0.24
            // and adds 5 to growth after truncation.
            double portion = Math.sin(entity.f_20916_ * Math.PI / 2.5d);
            height -= portion / 4;
            growth += 6 * portion;
        }
        // Pulse swell on top of the growth.
        if (entity.pulse() > 0) {
            // At `pulse()` = 2.5 the sine is 1, so height gains 0.25 and growth gains 12.
            double portion = Math.sin(entity.pulse() * Math.PI / 5.0d);
            height += portion / 4;
            growth += 12 * portion;
        }
        float width = growth / 50f * 1.3f;

        // `eased` runs from 0 at full health to 1/3 at zero health. At full health both wobbles
        // are 0 and `fade` stays 1.
        float eased = 1 - entity.m_21223_() / entity.m_21233_();
        eased /= 3;
        // At zero health the divisors fall to 1, so the wobble runs fastest there; `squeeze` can
        // reach 2/3, leaving `fade` at 1/3.
        float squeeze = (float) Math.sin(entity.f_19797_ / (5.0f - 12 * eased)) * eased + eased;
        float flatten = (float) Math.sin(entity.f_19797_ / (6.0f - 15 * eased)) * eased + eased;
        width -= flatten / 3;
        height -= squeeze / 4;
        float fade = 1.0f - squeeze;

        // Advances one frame every 50 ms (20 frames per second), counting down from 15 to 0. Each
        // frame is a column 1/16 wide.
        int frame = 15 - (int) ((System.nanoTime() / 50000000L) % 16);
        float left = frame / 16f;
        float right = left + 0.0625f;
        float top = 0;
        float bottom = 1;
        VertexConsumer consumer = TCRenderTypes.buffer(buffer,
                TCRenderTypes.worldTranslucent(TEXTURE));
        Matrix4f pose = matrix.m_85850_().m_252922_();
        float[][] corners = {
                {-1, -1, right, top},
                {-1, 1, right, bottom},
                {1, 1, left, bottom},
                {1, -1, left, top},
        };
        for (float[] corner : corners) {
            Vector3f vector = new Vector3f(corner[0], corner[1], 0);
            vector.rotate(this.f_114476_.m_253208_());
            // The quad is centred at half the entity's height and drawn with a fixed light value
            // of 220.
            consumer.m_252986_(pose, vector.x() * width, entity.m_20206_() / 2f + vector.y() * height,
                            vector.z() * width)
                    .m_85950_(1f, 1f, 1f, fade)
                    .m_7421_(corner[2], corner[3])
                    .m_85969_(220)
                    .m_5752_();
        }
    }
}
