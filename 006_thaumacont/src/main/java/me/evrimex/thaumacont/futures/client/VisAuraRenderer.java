/*
 * Renders the vis aura provider as the CENTRE model, which sways, drifts and shifts colour over
 * game time. All motion comes from sine waves with different periods, so the movements never line
 * up the same way twice in a short span. The transforms are pushed and popped around the draw so
 * they do not leak to other renderers.
 */
package me.evrimex.thaumacont.futures.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import me.evrimex.thaumacont.futures.compat.bees.VisAuraProvider;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;

import org.joml.Quaternionf;

public final class VisAuraRenderer implements BlockEntityRenderer<VisAuraProvider> {
    public static final ResourceLocation CENTRE = ResourceLocation.parse("thaumacont_futures:block/vis_aura_centre");

    public VisAuraRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(VisAuraProvider tile, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {
        // Game time plus the partial tick gives smooth motion between ticks; with no level the
        // model holds still at time 0.
        double time = tile.m_58904_() == null ? 0.0 : tile.m_58904_().m_46467_() + partialTick;
        // Yaw swings by up to 0.7 either way every 80 ticks.
        double yaw = Math.sin(time * Math.PI * 2.0 / 80.0) * 0.7;
        double roll = Math.sin((time + 25.0) * Math.PI * 2.0 / 150.0) * 0.75;
        pose.m_85836_();
        pose.m_252781_(Axis.f_252436_.m_252977_((float) yaw));
        // Roll goes through toRadians, so it swings only 0.75 degrees every 150 ticks. It turns
        // about a horizontal diagonal axis, and √0.5 in both x and z makes that axis unit length.
        pose.m_252781_(new Quaternionf().rotationAxis((float) Math.toRadians(roll), (float) Math.sqrt(0.5), 0, (float) Math.sqrt(0.5)));
        pose.m_85837_(Math.sin(time * Math.PI * 2.0 / 1000.0) * 0.025, 0,
                Math.sin((time + 30.0) * Math.PI * 2.0 / 650.0) * 0.03);
        // Each channel stays between 0.6 and 1.0, giving a pale tint whose hue drifts.
        float r = (float) (0.8 + Math.sin(time * Math.PI * 2.0 / 130.0) * 0.2);
        float g = (float) (0.8 + Math.cos((time + 2.0) * Math.PI * 2.0 / 140.0) * 0.2);
        float b = (float) (0.8 + Math.sin((time + 5.0) * Math.PI * 2.0 / 99.0) * 0.2);
        Minecraft minecraft = Minecraft.m_91087_();
        BakedModel model = minecraft.m_91304_().getModel(CENTRE);
        minecraft.m_91289_().m_110937_().m_111067_(
                pose.m_85850_(), buffers.m_6299_(RenderType.m_110451_()), tile.m_58900_(), model, r, g, b, light, overlay);
        pose.m_85849_();
    }
}
