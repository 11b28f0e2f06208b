/*
 * A greatwood or silverwood log: an oriented log block.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class MagicalLogBlock extends RotatedPillarBlock {
    public MagicalLogBlock() { super(BlockBehaviour.Properties.m_60926_(Blocks.f_49999_).m_60913_(2, 5)); }
}
