/*
 * The lithographer: a device block with its block entity.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A plain block whose only addition is its block entity. It has hardness 3 and blast resistance 6,
 * and no occlusion, so neighbouring faces still render.
 */
public class LithographerBlock extends Block implements EntityBlock {
    public LithographerBlock() { super(BlockBehaviour.Properties.m_284310_().m_60913_(3.0F, 6.0F).m_60955_()); }

    /**
     * Creates a fresh LithographerBlockEntity at each placement. No ticker is supplied.
     */
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new LithographerBlockEntity(pos, state); }
}
