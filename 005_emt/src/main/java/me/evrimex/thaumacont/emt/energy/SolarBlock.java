/*
 * A solar generator block of one kind and tier; its block entity makes and sends out the EU.
 */
package me.evrimex.thaumacont.emt.energy;

import me.evrimex.thaumacont.emt.ElectroMagicTools;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Kind and tier are fixed for each block instance. SolarBlockEntity reads them on every tick by
 * casting its state's block to this class, so the solar entity type must only sit on SolarBlocks.
 */
public class SolarBlock extends BaseEntityBlock {
    public final String kind;
    public final int tier;

    public SolarBlock(String kind, int tier) {
        // Hardness 3 and blast resistance 10.
        super(BlockBehaviour.Properties.m_284310_().m_60913_(3.0F, 10.0F));
        this.kind = kind;
        this.tier = tier;
    }

    /**
     * BaseEntityBlock renders nothing by default, so MODEL is needed for the block to show.
     */
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new SolarBlockEntity(pos, state); }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is given on the client side, so EU is only made and sent on the server, and
        // only by block entities of the solar type.
        return level.f_46443_ ? null : m_152132_(type, ElectroMagicTools.SOLAR_BE.get(), (world, pos, block, solar) -> solar.tick());
    }
}
