/*
 * Draws the sheeder with the spider model and its own texture, and a single fleece layer. The fleece reuses the parent model as already
 * posed for the body, so it follows every limb, and it is skipped once the sheeder is sheared or
 * while it is invisible.
 */
package me.evrimex.thaumacont.horizons.client;

import com.mojang.blaze3d.vertex.PoseStack;

import me.evrimex.thaumacont.horizons.creature.Sheeder;

import net.minecraft.client.model.SpiderModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public final class SheederRenderer extends MobRenderer<Sheeder, SpiderModel<Sheeder>> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.parse("thaumacont_horizons:textures/entity/sheeder.png");
    private static final ResourceLocation FLEECE =
            ResourceLocation.parse("thaumacont_horizons:textures/entity/sheederoverlay.png");

    public SheederRenderer(final EntityRendererProvider.Context context) {
        super(context, new SpiderModel<>(context.m_174023_(ModelLayers.f_171245_)), 0.8F);
        // Clearing must come before the fleece layer is added, or the new layer would be dropped
        // too.
        this.f_115291_.clear();
        m_115326_(new RenderLayer<Sheeder, SpiderModel<Sheeder>>(this) {
            @Override
            public void m_6494_(final PoseStack pose, final MultiBufferSource buffer, final int light,
                    final Sheeder entity, final float limbSwing, final float limbSwingAmount,
                    final float partialTick, final float ageInTicks, final float netHeadYaw,
                    final float headPitch) {
                if (entity.sheared() || entity.m_20145_()) {
                    return;
                }
                SpiderModel<Sheeder> model = m_117386_();
                // Drawn in plain white at full alpha with a fixed overlay rather than one passed
                // to the renderer.
                model.m_7695_(pose, buffer.m_6299_(RenderType.m_110458_(FLEECE)), light,
                        OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
            }
        });
    }

    @Override
    public ResourceLocation m_5478_(final Sheeder entity) {
        return TEXTURE;
    }
}
