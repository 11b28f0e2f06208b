/* SKELETON */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class EldritchLockBlock extends Block {
    public EldritchLockBlock() { super(BlockBehaviour.Properties.m_284310_()); }
}
