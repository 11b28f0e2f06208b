/*
 * An essentia generator. Every second, generate takes one unit of its aspect from each essentia
 * container in the box from -4 to +3 blocks on each axis around it and stores that many times the
 * aspect's configured output divided by thirty as EU; the EU goes out into IC2's energy net at
 * tier 2.
 */
package me.evrimex.thaumacont.emt.energy;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.EssentiaTankBlockEntity;
import me.evrimex.thaumacont.emt.ElectroMagicTools;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class EssentiaGeneratorBlockEntity extends BlockEntity {
    public final EuBuffer energy = new EuBuffer(100_000D);

    public EssentiaGeneratorBlockEntity(BlockPos pos, BlockState state) {
        super(ElectroMagicTools.GENERATOR_BE.get(), pos, state);
    }

    public Aspect aspect() {
        return TCAspects.catalog().find(((EssentiaGeneratorBlock) m_58900_().m_60734_()).aspect).orElse(null);
    }

    /** Drains one unit from each matching container in range; gives how many gave one. */
    public int generate() {
        Aspect aspect = aspect();
        if (aspect == null || energy.room() <= 0) return 0;
        int count = 0;
        for (BlockPos at : BlockPos.m_121940_(f_58858_.m_7918_(-4, -4, -4), f_58858_.m_7918_(3, 3, 3))) {
            if (f_58857_.m_7702_(at) instanceof EssentiaTankBlockEntity tank && tank.contains(aspect, 1) && tank.takeFromContainer(aspect, 1)) count++;
        }
        if (count > 0) {
            energy.addEnergy(count * (double) EmtEnergyConfig.essentiaOutput(aspect) / 30D);
            m_6596_();
        }
        return count;
    }

    public void tick() {
        if (f_58857_.m_46467_() % 20 == 0) generate();
        EmtEnergy.emit(this, energy, 2);
    }

    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); energy.load(tag); }
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); energy.save(tag); }
}
