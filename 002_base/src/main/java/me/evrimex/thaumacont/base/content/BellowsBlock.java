/* SKELETON */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class BellowsBlock extends Block {
    public BellowsBlock() { super(BlockBehaviour.Properties.m_284310_()); }
}
