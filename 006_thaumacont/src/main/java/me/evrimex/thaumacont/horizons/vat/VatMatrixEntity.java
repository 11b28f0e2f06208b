/*
 * Block entity of the modified matrix; it marks the spot where a vat can be formed.
 */
package me.evrimex.thaumacont.horizons.vat;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class VatMatrixEntity extends BlockEntity {
    public VatMatrixEntity(BlockPos pos, BlockState state) {
        super(Horizons.VAT_MATRIX_ENTITY.get(), pos, state);
    }
}
