/*
 * The modified infusion matrix. Set on top of a 3 by 3 by 4 body of blocks whose two centre blocks
 * are left open, a wand used on it forms the vat from the whole body (VatStructure.form).
 */
package me.evrimex.thaumacont.horizons.vat;

import me.evrimex.thaumacont.base.api.wands.IWandable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class VatMatrixBlock extends BaseEntityBlock implements IWandable {
    public VatMatrixBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(3.0F, 15.0F).m_60918_(SoundType.f_56742_));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new VatMatrixEntity(pos, state);
    }

    @Override
    public InteractionResult onWandUseFirst(ItemStack wand, UseOnContext context) {
        if (context.m_43725_().f_46443_) return InteractionResult.SUCCESS;
        return VatStructure.form(context.m_43725_(), context.m_8083_()) ? InteractionResult.CONSUME : InteractionResult.FAIL;
    }
}
