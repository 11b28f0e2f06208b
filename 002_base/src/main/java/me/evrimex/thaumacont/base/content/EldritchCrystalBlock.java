/*
 * An eldritch crystal: a glowing cluster of dark crystal that steadies infusions like the other
 * crystals do.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A glowing crystal block with no baked model; its look comes entirely from the renderer of its
 * block entity.
 */
public class EldritchCrystalBlock extends BaseEntityBlock {
    /**
     * Light level 10 in every state, hardness 2 and resistance 10; noOcclusion keeps the faces of
     * blocks behind it drawn.
     */
    public EldritchCrystalBlock() { super(BlockBehaviour.Properties.m_284310_().m_60913_(2, 10).m_60918_(SoundType.f_154654_).m_60955_().m_60953_(state -> 10)); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new EldritchCrystalBlockEntity(pos, state); }
}
