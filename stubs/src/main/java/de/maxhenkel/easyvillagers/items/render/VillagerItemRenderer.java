// Stand-in for Easy Villagers' VillagerItemRenderer: draws a villager item with a villager renderer made on first use; nothing is drawn; called members only.
package de.maxhenkel.easyvillagers.items.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.VillagerRenderer;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class VillagerItemRenderer extends BlockEntityWithoutLevelRenderer {
    private final EntityModelSet models;
    private VillagerRenderer renderer;

    public VillagerItemRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet models) {
        super(dispatcher, models);
        this.models = models;
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        renderByItem(stack, context, pose, buffers, light, overlay);
    }

    /**
     * Only builds the villager renderer on the first call and draws nothing, unlike Easy
     * Villagers, which renders the villager the item holds.
     */
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        if (renderer == null) renderer = new VillagerRenderer(new EntityRendererProvider.Context(models));
    }
}
