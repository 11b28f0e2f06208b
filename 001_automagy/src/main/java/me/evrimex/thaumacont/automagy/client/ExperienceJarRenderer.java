/*
 * Draws the experience in a jar: a green glowing column whose height follows how full the jar is.
 */
package me.evrimex.thaumacont.automagy.client;

import com.mojang.blaze3d.vertex.PoseStack;

import me.evrimex.thaumacont.automagy.content.ExperienceJarBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class ExperienceJarRenderer implements BlockEntityRenderer<ExperienceJarBlockEntity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.parse("thaumacont_automagy:textures/models/experience_fill.png");

    public ExperienceJarRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(ExperienceJarBlockEntity jar, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // The float cast keeps the division fractional: a jar holding half of CAPACITY gives 0.5
        // instead of an integer 0.
        float fill = jar.experience() / (float) ExperienceJarBlockEntity.CAPACITY;
        // An empty jar, or a negative reading, draws nothing.
        if (fill <= 0) return;
        // The surface rises from one pixel above the base (0.0625) to 0.6875 when full, and
        // Math.min caps overfill at full; for example, fill 0.5 gives 0.0625 + 0.3125 = 0.375.
        float top = 0.0625F + 0.625F * Math.min(1F, fill);
        var out = buffers.m_6299_(RenderType.m_110473_(TEXTURE));
        var matrix = pose.m_85850_().m_252922_();
        // One upward-facing quad spans 0.25 to 0.75 in x and z, with UVs equal to those positions,
        // a green tint, and a fixed packed light in place of the light argument.
        for (float[] p : new float[][] {{0.25F, 0.25F}, {0.25F, 0.75F}, {0.75F, 0.75F}, {0.75F, 0.25F}})
            out.m_252986_(matrix, p[0], top, p[1]).m_85950_(0.5F, 1F, 0.3F, 0.8F).m_7421_(p[0], p[1])
                    .m_86008_(overlay).m_85969_(0xF000F0).m_252939_(pose.m_85850_().m_252943_(), 0F, 1F, 0F).m_5752_();
    }
}
