/*
 * The void that walls in the Outer Lands: solid, unbreakable, showing only stars.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Built unbreakable and with no loot table, so breaking it by any means drops nothing.
 */
public class EldritchVoidBlock extends BaseEntityBlock {
    public EldritchVoidBlock() { super(BlockBehaviour.Properties.m_284310_().m_60913_(-1, 3600000).m_222994_()); }
    /**
     * Animated entity-block render shape: no block model is drawn, so the faces come only from the
     * block entity's renderer.
     */
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new EldritchVoidBlockEntity(pos, state); }
}
