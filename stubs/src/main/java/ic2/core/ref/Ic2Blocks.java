// Stand-in for IndustrialCraft 2's block references: the blocks and tile types that callers name; registered by the
// IC2 stand-in mod (ic2.core.IC2).
package ic2.core.ref;

import ic2.core.block.wiring.tileentity.TileEntityElectricMFSU;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class Ic2Blocks {
    public static final BaseEntityBlock MFSU = new BaseEntityBlock(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 10.0F)) {
        @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
        @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new TileEntityElectricMFSU(pos, state); }
    };
    public static final BlockEntityType<TileEntityElectricMFSU> MFSU_TILE = BlockEntityType.Builder.m_155273_(TileEntityElectricMFSU::new, MFSU).m_58966_(null);

    private Ic2Blocks() {}
}
