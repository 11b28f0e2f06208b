/*
 * Vis relay variant whose block entity reports transmitsThroughWalls as true. A nested block class
 * creates and ticks that entity.
 */
package me.evrimex.thaumacont.miscellany;

import me.evrimex.thaumacont.base.content.VisRelayBlock;
import me.evrimex.thaumacont.base.content.VisRelayBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The entity takes its type from RELAY_ENTITY, so that registry entry must exist before any
 * PhaseRelay is built. The block passes false to VisRelayBlock. Its ticker is returned without
 * checking the level's f_46443_ flag, unlike InterceptorBlock.
 */
public final class PhaseRelay extends VisRelayBlockEntity { public PhaseRelay(BlockPos pos, BlockState state) { super(Miscellany.RELAY_ENTITY.get(), pos, state); } public boolean transmitsThroughWalls() { return true; } public static final class Block extends VisRelayBlock { public Block() { super(false); } @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; } @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new PhaseRelay(pos, state); } @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) { return m_152132_(type, Miscellany.RELAY_ENTITY.get(), (l, p, s, relay) -> ((PhaseRelay) relay).tick()); } } }
