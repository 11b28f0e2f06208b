/* SKELETON */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class EldritchDoorBarrierBlock extends Block {
    public EldritchDoorBarrierBlock() { super(BlockBehaviour.Properties.m_284310_()); }
}
