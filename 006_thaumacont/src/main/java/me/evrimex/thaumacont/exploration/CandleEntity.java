/*
 * The block entity of a floating candle. It holds nothing: it is there so that the candle is
 * drawn by its renderer, bobbing with FloatingCandle.bob.
 */
package me.evrimex.thaumacont.exploration;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class CandleEntity extends BlockEntity {
    public CandleEntity(BlockPos pos, BlockState state) {
        super(ExplorationMod.CANDLE.get(), pos, state);
    }
}
