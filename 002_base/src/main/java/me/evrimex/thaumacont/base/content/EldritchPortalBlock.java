/* SKELETON */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class EldritchPortalBlock extends Block {
    public EldritchPortalBlock() { super(BlockBehaviour.Properties.m_284310_()); }
}
