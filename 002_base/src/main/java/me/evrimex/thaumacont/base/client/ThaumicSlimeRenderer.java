/*
 * Renders the thaumic slime as a base slime model plus a second slime model layer drawn with a
 * translucent render type over it, both using one texture. Both models share the parent's
 * animation state each frame. The size and squish scaling applies to the whole pose, so the shell
 * scales together with the body.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;

import me.evrimex.thaumacont.base.content.ThaumicSlimeEntity;

import net.minecraft.client.model.SlimeModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class ThaumicSlimeRenderer extends MobRenderer<ThaumicSlimeEntity, SlimeModel<ThaumicSlimeEntity>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("thaumacontinuum", "textures/models/tslime.png");

    public ThaumicSlimeRenderer(EntityRendererProvider.Context ctx) {
        // The base uses the f_171241_ layer and a 0.25 shadow radius; the shell below uses
        // f_171242_.
        super(ctx, new SlimeModel<>(ctx.m_174023_(ModelLayers.f_171241_)), 0.25f);

        // Baked once per renderer and reused every frame by the layer.
        var model = new SlimeModel<ThaumicSlimeEntity>(ctx.m_174023_(ModelLayers.f_171242_));
        m_115326_(new RenderLayer<>(this) {
            @Override
            public void m_6494_(PoseStack st, MultiBufferSource mb, int packedLightIn, ThaumicSlimeEntity slime, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
                // No shell is drawn while m_20145_ is true for the slime.
                if (slime.m_20145_()) return;
                // Copies the parent model's properties into the shell before animating it, so both
                // move in step.
                m_117386_().m_102624_(model);
                model.m_6839_(slime, limbSwing, limbSwingAmount, partialTicks);
                model.m_6973_(slime, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
                // Uses the overlay from m_115338_ with 0 and full white colour, leaving all
                // tinting to the texture's own alpha.
                model.m_7695_(st, mb.m_6299_(RenderType.m_110473_(TEXTURE)), packedLightIn,
                        LivingEntityRenderer.m_115338_(slime, 0), 1, 1, 1, 1);
            }
        });
    }

    @Override
    public ResourceLocation m_5478_(ThaumicSlimeEntity entity) {
        return TEXTURE;
    }

    @Override
    protected void m_7546_(ThaumicSlimeEntity entity, PoseStack st, float partialTicks) {
        // s is the square root of size, so size 4 gives 2. The interpolated squish is damped more
        // on bigger slimes by dividing by s*0.25+1. f = 1/(e+1) then squeezes x and z while
        // stretching y. With squish 0 every axis scales to 2.1. With squish 1 at size 4, e is
        // about 0.667 and f 0.6, giving 1.3 across and about 3.43 tall. The added 0.1 keeps every
        // axis above zero.
        float s = (float) Math.sqrt(entity.slimeSize());
        float e = Mth.m_14179_(partialTicks, entity.previousSquish, entity.squish) / (s * 0.25f + 1f);
        float f = 1.0F / (e + 1f);
        st.m_85841_((f * s) + 0.1f, (s / f) + 0.1f, (f * s) + 0.1f);
    }
}
