/*
 * Draws the boiler model, choosing one of four textures from the lit and filled flags. The block
 * entity path derives those flags from burn time and stored essentia and uses a world-ambient
 * render type; the public draw uses the standard render type. Both paths apply the same pose
 * transforms and draw every part of the shared object model.
 */
package me.evrimex.thaumacont.automagy.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import me.evrimex.thaumacont.automagy.content.BoilerBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class BoilerRenderer implements BlockEntityRenderer<BoilerBlockEntity> {
    public BoilerRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(BoilerBlockEntity tile, float partialTick, PoseStack stack,
                        MultiBufferSource buffers, int packedLight, int packedOverlay) {
        draw(stack, buffers, packedLight, packedOverlay,
                tile.burnTime() > 0, tile.storedEssentia() > 0, true);
    }

    public static void draw(PoseStack stack, MultiBufferSource buffers, int packedLight,
                            int packedOverlay, boolean lit, boolean filled) {
        draw(stack, buffers, packedLight, packedOverlay, lit, filled, false);
    }

    private static void draw(PoseStack stack, MultiBufferSource buffers, int packedLight,
                             int packedOverlay, boolean lit, boolean filled, boolean worldAmbient) {
        stack.m_85836_();
        stack.m_85837_(0.5, 0.5, 0.5);
        stack.m_85841_(0.5F, 0.5F, 0.5F);
        stack.m_252781_(Axis.f_252436_.m_252977_(45));

        // Suffixes stack in a fixed order, e.g. lit and empty gives boiler-lit, and lit and filled
        // gives boiler-lit-filled.
        String texture = "boiler" + (lit ? "-lit" : "") + (filled ? "-filled" : "");
        ResourceLocation location = ResourceLocation.parse("thaumacont_automagy:textures/models/" + texture + ".png");
        RenderType renderType = worldAmbient
                ? LegacyModelRenderTypes.world(location)
                : RenderType.m_110452_(location);
        ExternalObj.BOILER.drawAll(stack, buffers.m_6299_(renderType),
                packedLight, packedOverlay);

        stack.m_85849_();
    }
}
