/* SKELETON */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class EldritchTrapBlock extends Block {
    public EldritchTrapBlock() { super(BlockBehaviour.Properties.m_284310_()); }
}
