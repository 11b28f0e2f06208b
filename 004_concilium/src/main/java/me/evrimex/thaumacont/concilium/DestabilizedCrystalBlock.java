/*
 * A destabilized crystal: a crystal block whose block entity a vis condenser beside it takes in (CondenserReceiver).
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class DestabilizedCrystalBlock extends Block implements EntityBlock {
    public DestabilizedCrystalBlock() { super(BlockBehaviour.Properties.m_284310_().m_60913_(3.0F, 6.0F).m_60955_()); }

    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new DestabilizedCrystalBlockEntity(pos, state); }
}
