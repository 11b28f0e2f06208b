// Stand-in for IndustrialCraft 2's MFSU: a tier-4 storage of 40 million EU that takes EU from the energy net;
// called members only.
package ic2.core.block.wiring.tileentity;

import ic2.api.energy.IEnergySink;
import ic2.core.block.comp.Energy;
import ic2.core.ref.Ic2Blocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Takes EU on every side and never sends any out, unlike IndustrialCraft 2's MFSU, which also
 * outputs EU from its front face.
 */
public class TileEntityElectricMFSU extends BlockEntity implements IEnergySink {
    public final Energy energy = new Energy(40_000_000D);

    public TileEntityElectricMFSU(BlockPos pos, BlockState state) { super(Ic2Blocks.MFSU_TILE, pos, state); }

    @Override public double getDemandedEnergy() { return energy.getCapacity() - energy.getEnergy(); }
    @Override public int getSinkTier() { return 4; }

    @Override
    public double injectEnergy(Direction from, double amount, double voltage) {
        double left = energy.addEnergy(amount);
        m_6596_();
        return left;
    }

    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); energy.load(tag); }
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); energy.save(tag); }
}
