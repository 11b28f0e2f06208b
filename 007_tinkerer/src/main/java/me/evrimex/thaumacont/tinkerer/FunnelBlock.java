/*
 * The essentia funnel, an arcane-crafted block of the addon; it is acquired through the arcane
 * workbench once thaumacont_tinkerer:FUNNEL is researched.
 */
package me.evrimex.thaumacont.tinkerer;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class FunnelBlock extends Block {
    public FunnelBlock() { super(BlockBehaviour.Properties.m_284310_().m_60913_(3.0F, 10.0F)); }
}
