/*
 * The unseen barrier filling a closed eldritch vault door; it is solid and unbreakable until the
 * door's lock clears it.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class EldritchDoorBarrierBlock extends Block {
    public EldritchDoorBarrierBlock() { super(BlockBehaviour.Properties.m_284310_().m_60913_(-1, 3600000).m_60955_().m_222994_()); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.INVISIBLE; }
}
