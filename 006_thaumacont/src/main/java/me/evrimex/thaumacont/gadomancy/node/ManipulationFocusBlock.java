/*
 * A focus for the node manipulator, set below it: the randomization focus rerolls the node's
 * aspects and quality, the portal focus turns the node into an eldritch portal.
 */
package me.evrimex.thaumacont.gadomancy.node;

import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class ManipulationFocusBlock extends BaseEntityBlock {
    public final boolean portal;

    public ManipulationFocusBlock(boolean portal) {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(3, 10).m_60918_(SoundType.f_56742_).m_60955_());
        this.portal = portal;
    }

    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new FocusEntity(pos, state); }

    /** The focus's block entity, which its renderer turns by the world's time. */
    public static class FocusEntity extends BlockEntity {
        public FocusEntity(BlockPos pos, BlockState state) { super(Gadomancy.FOCUS_BE.get(), pos, state); }
        public boolean portal() { return m_58900_().m_60734_() instanceof ManipulationFocusBlock focus && focus.portal; }
    }
}
