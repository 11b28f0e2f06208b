/*
 * Block entity of every vat part except the controller. A part whose controller is gone, as after
 * a partial break, clears itself.
 */
package me.evrimex.thaumacont.horizons.vat;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class VatPartEntity extends BlockEntity {
    public VatPartEntity(BlockPos pos, BlockState state) {
        super(Horizons.VAT_PART_ENTITY.get(), pos, state);
    }

    public void tick() {
        if (f_58857_.m_46467_() % 20 == 10 && VatStructure.controller(f_58857_, f_58858_, m_58900_()) == null)
            f_58857_.m_7731_(f_58858_, Blocks.f_50016_.m_49966_(), 3);
    }
}
