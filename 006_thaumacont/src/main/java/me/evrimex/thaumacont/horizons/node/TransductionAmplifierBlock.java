/*
 * The transduction amplifier's block; its entity works on the node below it.
 */
package me.evrimex.thaumacont.horizons.node;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The tick callback passes each amplifier entity to its own tick(), which returns early on the
 * client side and on every game tick that is not a multiple of 20.
 */
public final class TransductionAmplifierBlock extends NodeDeviceBlock<TransductionAmplifierEntity> {
    public TransductionAmplifierBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 6.0F).m_60918_(SoundType.f_56743_),
                () -> Horizons.TRANSDUCTION_AMPLIFIER_ENTITY.get(), (level, pos, state, amplifier) -> amplifier.tick());
    }
}
