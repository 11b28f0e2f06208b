/*
 * The arcane suspension coupler block of the Create integration.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class SuspensionCoupler extends Block
{
    public SuspensionCoupler()
    {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60978_(3.0F).m_60955_());
    }
}
