/* SKELETON */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class AlchemyFurnaceBlock extends Block {
    public AlchemyFurnaceBlock() { super(BlockBehaviour.Properties.m_284310_()); }
}
