/*
 * A solar generator: each tick its kind's rule is met it makes the tier's EU, and it sends what it
 * holds into IC2's energy net at the tier that its output needs.
 */
package me.evrimex.thaumacont.emt.energy;

import me.evrimex.thaumacont.emt.ElectroMagicTools;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class SolarBlockEntity extends BlockEntity {
    public final EuBuffer energy = new EuBuffer(10_000D);

    public SolarBlockEntity(BlockPos pos, BlockState state) {
        super(ElectroMagicTools.SOLAR_BE.get(), pos, state);
    }

    public void tick() {
        SolarBlock block = (SolarBlock) m_58900_().m_60734_();
        if (SolarRule.active(block.kind, f_58857_, f_58858_)) energy.addEnergy(SolarRule.output(block.tier));
        EmtEnergy.emit(this, energy, block.tier + 1);
    }

    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); energy.load(tag); }
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); energy.save(tag); }
}
