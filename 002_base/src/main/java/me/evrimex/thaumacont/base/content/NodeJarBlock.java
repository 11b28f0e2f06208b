/*
 * The node jar block: glass around a captured node. A wand used on it lets the node out (see
 * NodeJarBlockEntity.release); otherwise it behaves as a jar.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class NodeJarBlock extends BaseEntityBlock {
    private static final VoxelShape SHAPE = m_49796_(3, 0, 3, 13, 12, 13);

    public NodeJarBlock() { super(BlockBehaviour.Properties.m_284310_().m_60978_(0.3f).m_60918_(SoundType.f_56744_).m_60955_().m_60953_(state -> 10)); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return SHAPE; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new NodeJarBlockEntity(pos, state); }
    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!(player.m_21120_(hand).m_41720_() instanceof CastingWandItem) || !(level.m_7702_(pos) instanceof NodeJarBlockEntity jar)) return InteractionResult.PASS;
        if (!level.f_46443_) jar.release();
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
