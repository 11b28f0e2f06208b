/*
 * Draws the bellows: two boards joined by a leather bag that opens and closes with the game time,
 * turned to face the way the block faces. The same drawing serves the bellows item through a
 * shared item renderer, and other renderers reuse it for bellows parts of their own machines.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import me.evrimex.thaumacont.base.content.BellowsBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class BellowsRenderer implements BlockEntityRenderer<BellowsBlockEntity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.parse("thaumacontinuum:textures/models/bellows.png");
    /** Shared by every caller; created on the first itemRenderer call. */
    private static BlockEntityWithoutLevelRenderer itemRenderer;

    public BellowsRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(BellowsBlockEntity bellows, float partial, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        render(bellows, partial, pose, buffers, light, overlay);
    }

    /** Draws a bellows; a bellows without a level stays closed and faces south. */
    public void render(BellowsBlockEntity bellows, float partial, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        Direction facing = bellows.m_58900_().m_61138_(BlockStateProperties.f_61372_) ? bellows.m_58900_().m_61143_(BlockStateProperties.f_61372_) : Direction.SOUTH;
        float time = bellows.m_58904_() == null ? 0 : (bellows.m_58904_().m_46467_() % 32768L) + partial;
        draw(pose, buffers, light, facing, bellows.m_58904_() == null ? 0 : (float) Math.sin(time / 8.0) * 0.5F + 0.5F);
    }

    /** The two boards, pushed apart by open (0 closed, 1 fully open), and the bag between them. */
    static void draw(PoseStack pose, MultiBufferSource buffers, int light, Direction facing, float open) {
        pose.m_85836_();
        pose.m_85837_(0.5, 0.5, 0.5);
        pose.m_252781_(facing.m_253075_());
        float spread = 0.1F + open * 0.3F;
        for (float side : new float[] { -spread, spread }) {
            pose.m_85836_();
            pose.m_85837_(0, side, 0);
            pose.m_252781_(Axis.f_252529_.m_252977_(90));
            ClientFocusEffects.quad(buffers.m_6299_(RenderType.m_110458_(TEXTURE)), pose.m_85850_().m_252922_(), 0.4F, 0, 0, 0.5F, 0.5F, 1, 1, 1, 1, light);
            pose.m_85849_();
        }
        pose.m_85849_();
    }

    /** The item form: a closed bellows facing south. */
    public static BlockEntityWithoutLevelRenderer itemRenderer() {
        if (itemRenderer != null) return itemRenderer;
        Minecraft minecraft = Minecraft.m_91087_();
        itemRenderer = new BlockEntityWithoutLevelRenderer(minecraft.m_167982_(), minecraft.m_167973_()) {
            @Override
            public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
                draw(pose, buffers, light, Direction.SOUTH, 0);
            }
        };
        return itemRenderer;
    }
}
