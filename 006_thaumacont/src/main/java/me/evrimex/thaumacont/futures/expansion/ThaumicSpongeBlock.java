/*
 * When placed on the server with the restoration group enabled, this block clears flux gas and
 * flux goo in the 7×7×7 cube centred on it and turns into a wet sponge if anything was removed.
 */
package me.evrimex.thaumacont.futures.expansion;

import me.evrimex.thaumacont.base.content.FluxGasBlock;
import me.evrimex.thaumacont.base.content.FluxGooBlock;
import me.evrimex.thaumacont.futures.FutureFeatures;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class ThaumicSpongeBlock extends Block {
    public ThaumicSpongeBlock() { super(BlockBehaviour.Properties.m_60926_(Blocks.f_50056_)); }
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState previous, boolean moving) {
        // Returns when the previous state was already this block, so a state change of the sponge
        // itself doesn't start another sweep.
        if (level.f_46443_ || previous.m_60713_(this) || !FutureFeatures.Group.RESTORATION.enabled()) return;
        int removed = 0;
        for (BlockPos at : BlockPos.m_121940_(pos.m_7918_(-3, -3, -3), pos.m_7918_(3, 3, 3))) {
            if (level.m_151570_(at) || !level.m_46805_(at)) continue;
            Block block = level.m_8055_(at).m_60734_();
            // Only blocks that m_46597_ actually replaced are counted.
            if ((block instanceof FluxGasBlock || block instanceof FluxGooBlock) && level.m_46597_(at, Blocks.f_50016_.m_49966_())) removed++;
        }
        // A sponge that cleared nothing keeps its block and plays no sound.
        if (removed > 0) {
            level.m_46597_(pos, RestoredContent.WET_SPONGE.get().m_49966_());
            level.m_5594_(null, pos, SoundEvents.f_11917_, SoundSource.BLOCKS, 1, 1);
        }
    }
}
