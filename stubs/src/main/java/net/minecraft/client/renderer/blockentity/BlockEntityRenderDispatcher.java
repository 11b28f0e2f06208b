// Stand-in for Minecraft's BlockEntityRenderDispatcher: finds the renderer of a block entity; called members only.
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {
    /** renderItem: draws a block entity as an item with its renderer; nothing is drawn. */
    public <E extends net.minecraft.world.level.block.entity.BlockEntity> boolean m_112272_(E tile, com.mojang.blaze3d.vertex.PoseStack pose,
            net.minecraft.client.renderer.MultiBufferSource buffers, int light, int overlay) {
        return false;
    }
}
