/*
 * Void reality: the block a terra cast gem leaves of a captured space.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class VoidRealityBlock extends Block {
    public VoidRealityBlock() { super(BlockBehaviour.Properties.m_284310_().m_60913_(-1.0F, 3600000.0F)); }
}
