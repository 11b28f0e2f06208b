// Stand-in for Botania's SpecialFlowerBlockEntityRenderer: draws a special flower's binding lines; drawing does nothing here.
package vazkii.botania.client.render.block_entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Keeps no state: the constructor ignores its context, and render ignores every argument.
 */
public class SpecialFlowerBlockEntityRenderer<T extends BlockEntity> implements BlockEntityRenderer<T> {
    public SpecialFlowerBlockEntityRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void m_6922_(T flower, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {}
}
