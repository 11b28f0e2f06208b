/*
 * Supplies the item form of the destabilizer with a renderer that draws the same model as the
 * placed block. The renderer is always closed, with its arms at angle zero.
 */
package me.evrimex.thaumacont.engineering.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class DestabilizerItemExtension implements IClientItemExtensions {
    /**
     * Built lazily and then reused for every later request.
     */
    private BlockEntityWithoutLevelRenderer renderer;

    @Override
    public BlockEntityWithoutLevelRenderer getCustomRenderer() {
        // Created on the first call rather than in the constructor, because it needs the client's
        // block entity dispatcher and entity models.
        if (renderer == null) {
            renderer =
                new BlockEntityWithoutLevelRenderer(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_()) {
                    // Baked once per renderer instance, because draw mutates the arms part on each
                    // call.
                    private final ModelPart model = DestabilizerModel.createBodyLayer().m_171564_();

                    @Override
                    public void m_108829_(
                        ItemStack stack,
                        ItemDisplayContext context,
                        PoseStack pose,
                        MultiBufferSource buffers,
                        int light,
                        int overlay
                    ) {
                        // Stack, context and display transforms are ignored, so every held,
                        // inventory or dropped view looks the same.
                        DestabilizerRenderer.draw(model, false, 0, pose, buffers, light, overlay);
                    }
                };
        }
        return renderer;
    }
}
