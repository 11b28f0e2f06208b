/*
 * The block of an energized node; like an aura node it has no solid shape.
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

public class EnergizedNodeBlock extends BaseEntityBlock {
    /**
     * Unbreakable, with no collision, a light level of 12 and no loot table.
     */
    public EnergizedNodeBlock() { super(BlockBehaviour.Properties.m_284310_().m_60913_(-1, 3600000).m_60910_().m_60953_(state -> 12).m_222994_()); }
    /**
     * Draws no block model at all; anything seen there has to come from elsewhere.
     */
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.INVISIBLE; }
    /**
     * An empty collision shape, so entities pass through the node.
     */
    @Override public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.m_83040_(); }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new EnergizedNodeBlockEntity(pos, state); }
    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Gives a ticker only on the server, which is where the node joins the network and drops
        // lapsed amplifiers.
        return level.f_46443_ ? null : m_152132_(type, TCArcane.ENERGIZED_NODE_ENTITY.get(), (world, pos, block, node) -> node.tick());
    }
}
