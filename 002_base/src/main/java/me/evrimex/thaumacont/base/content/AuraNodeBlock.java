/*
 * An aura node in the open air: a block with no shape of its own, which light and mobs pass
 * through, holding the node's block entity. Only the wand and devices work with it.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class AuraNodeBlock extends BaseEntityBlock {
    private static final VoxelShape CORE = m_49796_(4, 4, 4, 12, 12, 12);

    public AuraNodeBlock() { super(BlockBehaviour.Properties.m_284310_().m_60913_(-1, 3600000).m_60910_().m_60953_(state -> 8).m_222994_()); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.INVISIBLE; }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return CORE; }
    @Override public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.m_83040_(); }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new AuraNodeBlockEntity(pos, state); }
    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) { return ticker(type); }
    /** The node's ticker, shared with the silverwood heart log and the node totem. */
    static <T extends BlockEntity> BlockEntityTicker<T> ticker(BlockEntityType<T> type) {
        return m_152132_(type, TCArcane.AURA_NODE_ENTITY.get(), (level, pos, state, node) -> node.tick());
    }
}
