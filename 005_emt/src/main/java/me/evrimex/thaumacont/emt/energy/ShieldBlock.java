/*
 * A shield block: a clear wall of force that nothing breaks by hand or blast.
 */
package me.evrimex.thaumacont.emt.energy;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class ShieldBlock extends Block {
    public ShieldBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(-1.0F, 3600000.0F).m_60918_(SoundType.f_56744_).m_60955_());
    }
}
