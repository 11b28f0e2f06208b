/*
 * Draws the blocks of thaumacont_advanced whose block renders through its entity (machines, node
 * modifier, wandbench): the block's own model, in the world and, through items(), as the item in
 * hand and inventory.
 */
package me.evrimex.thaumacont.advanced.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ATBlockRenderer<T extends BlockEntity> implements BlockEntityRenderer<T> {
    /** Made on first use and shared by every item. */
    private static BlockEntityWithoutLevelRenderer items;

    /**
     * The context is not used and the renderer holds no state of its own.
     */
    public ATBlockRenderer(BlockEntityRendererProvider.Context context) {}

    /**
     * Draws the entity's current block state with the pose as given, so the model fills the
     * block's own space with no extra transform.
     */
    @Override public void m_6922_(T entity, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        model(entity.m_58900_(), pose, buffers, light, overlay);
    }

    /**
     * Draws the baked model of the state through the dispatcher's model renderer, in the render
     * type ItemBlockRenderTypes gives for the state with false, untinted (1, 1, 1), using the
     * light and overlay passed in.
     */
    private static void model(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        BlockRenderDispatcher dispatcher = Minecraft.m_91087_().m_91289_();
        dispatcher.m_110937_().m_111067_(pose.m_85850_(), buffers.m_6299_(ItemBlockRenderTypes.m_109284_(state, false)), state, dispatcher.m_110910_(state), 1.0F, 1.0F, 1.0F, light, overlay);
    }

    public static BlockEntityWithoutLevelRenderer items() {
        // Made on the first call and kept in the static field, so every later call returns the
        // same object.
        if (items != null) return items;
        Minecraft minecraft = Minecraft.m_91087_();
        // Built from the running client's block entity renderer dispatcher and entity model set,
        // so the first call has to happen on the client.
        items = new BlockEntityWithoutLevelRenderer(minecraft.m_167982_(), minecraft.m_167973_()) {
            @Override public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
                // Only BlockItem stacks draw, always in their block's default state; any other
                // item draws nothing.
                if (stack.m_41720_() instanceof BlockItem block) model(block.m_40614_().m_49966_(), pose, buffers, light, overlay);
            }
        };
        return items;
    }
}
