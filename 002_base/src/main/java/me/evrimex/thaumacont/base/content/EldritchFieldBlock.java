/* SKELETON */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class EldritchFieldBlock extends Block {
    public EldritchFieldBlock() { super(BlockBehaviour.Properties.m_284310_()); }
}
