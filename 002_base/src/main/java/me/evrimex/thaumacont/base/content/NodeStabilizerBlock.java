/*
 * The node stabilizer (and its advanced form), set directly under an aura node. Unpowered, it
 * locks the node against decay and bullying; the advanced one holds it more strongly.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class NodeStabilizerBlock extends BaseEntityBlock {
    private final boolean advanced;

    public NodeStabilizerBlock(boolean advanced) { super(BlockBehaviour.Properties.m_284310_().m_60913_(3, 25).m_60918_(SoundType.f_56743_).m_60955_()); this.advanced = advanced; }
    public boolean advanced() { return advanced; }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new NodeStabilizerBlockEntity(pos, state); }
}
