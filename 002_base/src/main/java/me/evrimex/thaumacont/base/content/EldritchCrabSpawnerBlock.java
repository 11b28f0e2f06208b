/*
 * The eldritch crab spawner, facing the way its crabs come out.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * An unbreakable, directional block that hosts a crab spawner block entity and runs its tick on
 * the server. The facing chosen at placement is what the block entity reads to decide where crabs
 * appear.
 */
public class EldritchCrabSpawnerBlock extends BaseEntityBlock {
    /**
     * Horizontal facing only, so crabs come out on one of four sides.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    /**
     * Hardness -1 makes it unbreakable by hand and the huge resistance keeps explosions off it;
     * noOcclusion keeps neighbouring faces drawn.
     */
    public EldritchCrabSpawnerBlock() { super(BlockBehaviour.Properties.m_284310_().m_60913_(-1, 3600000).m_60918_(SoundType.f_56742_).m_60955_()); }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(FACING); }
    /**
     * Takes the opposite of the placer's horizontal look direction, so the front faces the player
     * who placed it and crabs step out on that side.
     */
    @Override public BlockState m_5573_(BlockPlaceContext context) { return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_()); }
    /**
     * Drawn by the block entity renderer rather than a baked block model.
     */
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new EldritchCrabSpawnerBlockEntity(pos, state); }
    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client. On the server, the helper yields a ticker only when the type
        // matches the crab spawner entity type, so spawning runs server-side alone.
        return level.f_46443_ ? null : m_152132_(type, TCEldritch.CRAB_SPAWNER_ENTITY.get(), (world, pos, block, spawner) -> spawner.tick());
    }
}
