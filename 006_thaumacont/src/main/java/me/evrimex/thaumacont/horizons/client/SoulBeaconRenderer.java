/*
 * Draws a plain white beacon beam 256 blocks tall straight up from the block whenever the block
 * above it can see the sky.
 */
package me.evrimex.thaumacont.horizons.client;

import com.mojang.blaze3d.vertex.PoseStack;

import me.evrimex.thaumacont.horizons.soul.SoulBeaconEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BeaconRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public final class SoulBeaconRenderer implements BlockEntityRenderer<SoulBeaconEntity> {
    private static final ResourceLocation BEAM =
            ResourceLocation.parse("minecraft:textures/entity/beacon_beam.png");

    public SoulBeaconRenderer(final BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(final SoulBeaconEntity beacon, final float partialTick, final PoseStack pose,
            final MultiBufferSource buffers, final int light, final int overlay) {
        Level level = beacon.m_58904_();
        if (level != null && level.m_45527_(beacon.m_58899_().m_7494_())) {
            // Uses the vanilla beam routine with texture scale 1, height 256 from offset 0, inner
            // and outer radii 0.2 and 0.25, and game time to scroll the texture.
            BeaconRenderer.m_112184_(pose, buffers, BEAM, partialTick, 1.0F, level.m_46467_(),
                    0, 256, new float[] {1.0F, 1.0F, 1.0F}, 0.2F, 0.25F);
        }
    }

    @Override
    public boolean m_5932_(final SoulBeaconEntity beacon) {
        return true;
    }

    @Override
    public int m_142163_() {
        return 256;
    }
}
