/*
 * An electric cloud: an intangible, fully lit block that holds the cloud's block entity, which
 * shocks the creatures beneath it.
 */
package me.evrimex.thaumacont.emt.energy;

import me.evrimex.thaumacont.emt.ElectroMagicTools;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ElectricCloudBlock extends BaseEntityBlock {
    public ElectricCloudBlock() {
        // Hardness 0.5 and resistance 1.0; no collision, and every state gives light level 15.
        super(BlockBehaviour.Properties.m_284310_().m_60913_(0.5F, 1.0F).m_60910_().m_60953_(state -> 15));
    }

    /**
     * BaseEntityBlock draws nothing by default, so MODEL is needed for the cloud's block model to
     * appear.
     */
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    /**
     * An empty collision shape lets entities pass through the cloud.
     */
    @Override public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.m_83040_(); }
    /**
     * Each cloud gets its own block entity, which does the shocking.
     */
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new ElectricCloudEntity(pos, state); }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // On the client this returns null, so clouds tick only on the server. The helper gives a
        // ticker only when the requested type is the cloud's own block entity type and null
        // otherwise, and it calls tick once each game tick.
        return level.f_46443_ ? null : m_152132_(type, ElectroMagicTools.CLOUD_BE.get(), (world, pos, block, cloud) -> cloud.tick());
    }
}
