/*
 * A shock field: a crackling, unbreakable barrier that creatures cannot pass and that hurts what
 * touches it.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * An invisible, unbreakable, light-emitting block that damages living things standing on it.
 */
public class EldritchFieldBlock extends Block {
    /**
     * Light level 10; noOcclusion keeps the faces of surrounding blocks drawn.
     */
    public EldritchFieldBlock() { super(BlockBehaviour.Properties.m_284310_().m_60913_(-1, 3600000).m_60955_().m_60953_(state -> 10).m_222994_()); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.INVISIBLE; }
    @Override public void m_141947_(Level level, BlockPos pos, BlockState state, Entity entity) {
        // Runs only on the server and only for living entities, dealing 2 points each time the
        // game reports an entity stepping on its top.
        if (!level.f_46443_ && entity instanceof LivingEntity living) living.m_6469_(level.m_269111_().m_269425_(), 2);
    }
}
