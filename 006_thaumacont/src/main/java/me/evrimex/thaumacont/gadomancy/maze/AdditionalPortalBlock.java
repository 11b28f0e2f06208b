/*
 * An additional eldritch portal, made by a node manipulator with a portal focus or set by hand.
 * Like the Outer Lands' own portal it opens over a second and a half and then takes players who
 * walk into it to the eldritch maze and back.
 */
package me.evrimex.thaumacont.gadomancy.maze;

import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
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

public class AdditionalPortalBlock extends BaseEntityBlock {
    public AdditionalPortalBlock() { super(BlockBehaviour.Properties.m_284310_().m_60913_(-1, 3600000).m_60910_().m_60953_(state -> 12).m_222994_()); }

    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.m_83040_(); }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new AdditionalPortalEntity(pos, state); }
    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return m_152132_(type, Gadomancy.PORTAL_BE.get(), (world, pos, block, portal) -> portal.tick());
    }
    @Override public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (entity instanceof ServerPlayer player && level.m_7702_(pos) instanceof AdditionalPortalEntity portal && portal.open()) MazeSessions.enter(player);
    }
}
