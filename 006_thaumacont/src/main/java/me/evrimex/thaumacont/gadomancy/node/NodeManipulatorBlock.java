/*
 * The node manipulator. Touched with a wand while its structure is whole (see NodeManipulatorEntity),
 * it starts working the node above it.
 */
package me.evrimex.thaumacont.gadomancy.node;

import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Places the manipulator's block entity, ticks it only on the server, and on a wand click asks it
 * to start. Everything about the structure, the cost and the timing is decided in the entity's
 * start and tick.
 */
public class NodeManipulatorBlock extends BaseEntityBlock {
    public NodeManipulatorBlock() { super(BlockBehaviour.Properties.m_284310_().m_60913_(3, 10).m_60918_(SoundType.f_56742_).m_60955_()); }

    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new NodeManipulatorEntity(pos, state); }
    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker at all, so progress toward the 200-tick end is counted only on the
        // server.
        return level.f_46443_ ? null : m_152132_(type, Gadomancy.MANIPULATOR_BE.get(), (world, pos, block, manipulator) -> manipulator.tick());
    }
    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Passing when the held item is not a casting wand lets the game go on to other
        // interactions, such as the item's own use.
        if (!(player.m_21120_(hand).m_41720_() instanceof CastingWandItem) || !(level.m_7702_(pos) instanceof NodeManipulatorEntity manipulator)) return InteractionResult.PASS;
        // start can refuse because the manipulator is already working, the structure is not whole,
        // or the wand cannot pay. The click still counts as handled either way, because the
        // returned result does not depend on start's outcome.
        if (!level.f_46443_) manipulator.start(player, player.m_21120_(hand));
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
