/*
 * Arcane bellows: set facing a furnace or crucible, they blow into it and make it work faster.
 * FACING is the way they blow.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * Defines the bellows block. It stores which way it faces, is placed facing back into the block it
 * was set against, and leaves its drawing to the BellowsBlockEntity renderer.
 */
public class BellowsBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;

    public BellowsBlock() { super(BlockBehaviour.Properties.m_284310_().m_60913_(1, 5).m_60918_(SoundType.f_56736_).m_60955_()); }
    /**
     * FACING must be registered here, or m_5573_ could not set it on the default state.
     */
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(FACING); }
    /**
     * The clicked face is reversed with m_122424_, so bellows placed against a furnace's side face
     * into that furnace.
     */
    @Override public BlockState m_5573_(BlockPlaceContext context) { return m_49966_().m_61124_(FACING, context.m_43719_().m_122424_()); }
    /**
     * ENTITYBLOCK_ANIMATED leaves out the static model, so the block is seen only through its
     * block entity's renderer and that entity's inflation value.
     */
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new BellowsBlockEntity(pos, state); }
}
