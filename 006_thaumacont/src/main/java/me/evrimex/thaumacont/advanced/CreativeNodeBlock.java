/*
 * Places a creative aura node in the world. Each placed block gets its own CreativeNodeEntity,
 * which holds the node's aspects, and the block itself renders through its regular model.
 */
package me.evrimex.thaumacont.advanced;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class CreativeNodeBlock extends BaseEntityBlock {
    public CreativeNodeBlock() {
        // The light lambda ignores the state it is given, so every state of this block reports the
        // same value, 12.
        super(BlockBehaviour.Properties.m_284310_().m_60913_(-1, 3_600_000).m_60910_().m_60955_()
                .m_60953_(state -> 12));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new CreativeNodeEntity(pos, state);
    }
}
