/*
 * A half of an infusion pillar, the carved stone that stands at the corners of an infusion altar
 * and steadies it. The lower half holds the block entity that draws the pillar; breaking either
 * half breaks the other, while a half that another block replaces leaves the other standing.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class InfusionPillarBlock extends BaseEntityBlock {
    private final boolean upper;

    public InfusionPillarBlock(boolean upper) {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(2, 10).m_60918_(SoundType.f_56742_).m_60999_().m_60955_());
        this.upper = upper;
    }
    public boolean upper() { return upper; }
    @Override public RenderShape m_7514_(BlockState state) { return upper ? RenderShape.INVISIBLE : RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return upper ? null : new InfusionPillarBlockEntity(pos, state); }
    @Override public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        if (next.m_60795_()) {
            BlockPos other = upper ? pos.m_7495_() : pos.m_7494_();
            if (level.m_8055_(other).m_60734_() instanceof InfusionPillarBlock) level.m_7731_(other, Blocks.f_50016_.m_49966_(), 3);
        }
        super.m_6810_(state, level, pos, next, moving);
    }
}
