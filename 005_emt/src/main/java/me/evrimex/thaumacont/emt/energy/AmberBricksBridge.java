/*
 * Amber bricks, the block that the UU-matter recipes turn into uranium ore.
 */
package me.evrimex.thaumacont.emt.energy;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class AmberBricksBridge extends Block {
    public AmberBricksBridge() {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60918_(SoundType.f_56744_));
    }
}
