/* SKELETON */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class VisRelayBlock extends Block {
    public VisRelayBlock() { super(BlockBehaviour.Properties.m_284310_()); }
}
