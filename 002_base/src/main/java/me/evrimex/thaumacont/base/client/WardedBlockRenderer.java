/*
 * Draws the block state that a warded block entity stands in for. For a nearby player holding a
 * warding focus, it also draws a pulsing outline over connected warded faces. The original model
 * is tessellated through a shared view that reports original states at warded positions, so face
 * culling sees the disguised neighbours. The visible faces are cached on the entity as a six-bit
 * mask with a game-time stamp, and nothing is drawn when the mask is empty.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Objects;

import me.evrimex.thaumacont.base.content.WandFocusItem;
import me.evrimex.thaumacont.base.content.WardedBlock;
import me.evrimex.thaumacont.base.content.WardedBlockEntity;
import me.evrimex.thaumacont.base.content.WardingFocusItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.client.model.data.ModelData;

public class WardedBlockRenderer
    implements BlockEntityRenderer<WardedBlockEntity> {
    private static final Direction[] DIRECTIONS = Direction.values();
    private static final RandomSource RANDOM = RandomSource.m_216327_();
    /**
     * One shared instance; render points it at the ward's level before each use.
     */
    private static final UnwrappedView VIEW = new UnwrappedView();
    // Delegates to the level but reports the original block state for warded positions.
    private static final class UnwrappedView implements BlockAndTintGetter {
        Level level;
        public float m_7717_(Direction direction, boolean shade) { return level.m_7717_(direction, shade); }
        public LevelLightEngine m_5518_() { return level.m_5518_(); }
        public int m_6171_(BlockPos pos, ColorResolver resolver) { return level.m_6171_(pos, resolver); }
        public int m_45517_(LightLayer type, BlockPos pos) { return level.m_45517_(type, pos); }
        public int m_45524_(BlockPos pos, int amount) { return level.m_45524_(pos, amount); }
        @Override
        public BlockEntity m_7702_(BlockPos pos) { return level.m_7702_(pos); }
        @Override
        public BlockState m_8055_(BlockPos pos) { return WardedBlock.queryOriginal(level, pos); }
        public FluidState m_6425_(BlockPos pos) { return level.m_6425_(pos); }
        public int m_141928_() { return level.m_141928_(); }
        public int m_141937_() { return level.m_141937_(); }
    }
    public WardedBlockRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void m_6922_(WardedBlockEntity ward, float partial, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        Level level = ward.m_58904_();
        if (level == null) return;
        VIEW.level = level; Minecraft minecraft = Minecraft.m_91087_(); LocalPlayer player = minecraft.f_91074_; BlockState original = ward.original(); BlockPos position = ward.m_58899_();
        // Without a local player the distance counts as infinite, which picks the slower refresh
        // and skips the outline. The mask is rebuilt every 2 ticks within 9 blocks, otherwise
        // every 20.
        double distanceSqr = player == null ? Double.MAX_VALUE : player.m_20275_(position.m_123341_() + 0.5, position.m_123342_() + 0.5, position.m_123343_() + 0.5); long now = level.m_46467_(); long ttl = distanceSqr <= 9D * 9D ? 2 : 20;
        // A stamp later than the current time also forces a rebuild. If m_60804_ is false for the
        // original state, all six faces count as visible. Otherwise bit i is set when
        // Block.m_152444_ allows the face toward DIRECTIONS[i], so bit order follows
        // Direction.values().
        if (now < ward.clientMaskStamp || now - ward.clientMaskStamp >= ttl) { byte mask = 0; if (!original.m_60804_(VIEW, position)) mask = 0b111111; else for (int index = 0; index < DIRECTIONS.length; index++) { Direction direction = DIRECTIONS[index]; if (Block.m_152444_(original, VIEW, position, direction, position.m_121945_(direction))) mask |= (byte) (1 << index); } ward.clientVisibleMask = mask; ward.clientMaskStamp = now; }
        if (ward.clientVisibleMask == 0) return;
        BlockRenderDispatcher dispatcher = minecraft.m_91289_(); BakedModel model = dispatcher.m_110910_(original); long seed = original.m_60726_(position); RANDOM.m_188584_(seed);
        // The random source is reseeded with the position seed before each render type, so every
        // layer draws from the same sequence.
        for (net.minecraft.client.renderer.RenderType type : model.getRenderTypes(original, RANDOM, ModelData.EMPTY)) { RANDOM.m_188584_(seed); dispatcher.m_110937_().tesselateBlock(VIEW, model, original, position, pose, buffers.m_6299_(type), true, RANDOM, seed, overlay, ModelData.EMPTY, type); }

        // The outline joins this face to neighbours that share this ward's owner and its original
        // state. Red and blue pulse around 0.8 and 0.28 at different rates per axis. Green and
        // alpha are raised for the owner, for example alpha 0.5 against 0.25.
        if (player != null && !(distanceSqr > 24D * 24D) && WandFocusItem.attached(player.m_21205_()).m_41720_() instanceof WardingFocusItem) { boolean owner = ward.ownedBy(player); float ticks = player.f_19797_; ConnectedFaces.render(position, other -> { BlockEntity other_entity = level.m_7702_(other); return other_entity instanceof WardedBlockEntity warded && Objects.equals(warded.owner(), ward.owner()); }, other -> { BlockEntity other_entity = level.m_7702_(other); return other_entity instanceof WardedBlockEntity warded && warded.original().equals(original); }, pose, buffers, (float) Math.sin(ticks / 2F + position.m_123341_()) * 0.2F + 0.8F, (float) Math.sin(ticks / 3F + position.m_123342_()) * 0.2F + (owner ? 0.7F : 0.28F), (float) Math.sin(ticks / 4F + position.m_123343_()) * 0.2F + 0.28F, owner ? 0.5F : 0.25F, false); }
    }
}
