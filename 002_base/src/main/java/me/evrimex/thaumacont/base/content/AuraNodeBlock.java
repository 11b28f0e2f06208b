/* SKELETON */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class AuraNodeBlock extends Block {
    public AuraNodeBlock() { super(BlockBehaviour.Properties.m_284310_()); }
}
