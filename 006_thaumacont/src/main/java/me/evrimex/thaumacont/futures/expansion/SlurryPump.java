/*
 * A pump block that must stay attached to an EssentiaSmelter block entity and moves essentia from
 * it into a column of alembics stacked above. FACING points at the smelter. Placement fails unless
 * the smelter is there, and an update from that side replaces the pump with Blocks.f_50016_ once
 * the smelter no longer qualifies. The Tile runs at the smelter's export interval and moves at
 * most one unit per run into the first alembic that takes it.
 */
package me.evrimex.thaumacont.futures.expansion;

import me.evrimex.thaumacont.base.api.aspects.EssentiaSmelter;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.content.AlembicBlockEntity;
import me.evrimex.thaumacont.futures.FutureFeatures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SlurryPump extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    public SlurryPump() { super(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60978_(2).m_60955_()); m_49959_(m_49966_().m_61124_(FACING, Direction.NORTH)); }
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(FACING); }
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction face = context.m_43719_();
        // Faces failing m_122479_ are rejected. Otherwise FACING is derived from the clicked face,
        // and the state is returned only if m_7898_ finds a smelter that way; a null result places
        // nothing.
        if (!face.m_122434_().m_122479_()) return null;
        BlockState state = m_49966_().m_61124_(FACING, face.m_122424_());
        return m_7898_(state, context.m_43725_(), context.m_8083_()) ? state : null;
    }
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return level.m_7702_(pos.m_121945_(state.m_61143_(FACING))) instanceof EssentiaSmelter; }
    /**
     * Only updates from the FACING side re-check survival. Changes on other sides go to the
     * superclass, so the pump can't break because of them.
     */
    public BlockState m_7417_(BlockState state, Direction side, BlockState other, LevelAccessor level, BlockPos pos, BlockPos otherPos) { return side == state.m_61143_(FACING) && !m_7898_(state, level, pos) ? Blocks.f_50016_.m_49966_() : super.m_7417_(state, side, other, level, pos, otherPos); }
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    /**
     * A column inset two pixels on each horizontal side: 12 by 16 by 12.
     */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return m_49796_(2, 0, 2, 14, 16, 14); }
    public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new Tile(pos, state); }
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) { return level.f_46443_ ? null : m_152132_(type, RestoredContent.PUMP_ENTITY.get(), (world, pos, blockState, blockEntity) -> ((Tile)blockEntity).tick()); }

    public static class Tile extends BlockEntity {
        public Tile(BlockPos pos, BlockState state) { super(RestoredContent.PUMP_ENTITY.get(), pos, state); }
        public void tick() {
            if (f_58857_ == null || !FutureFeatures.Group.RESTORATION.enabled()) return;
            BlockPos sourcePos = f_58858_.m_121945_(m_58900_().m_61143_(FACING));
            // The run goes ahead only if the smelter position is loaded and holds an
            // EssentiaSmelter, and the game time is divisible by its exportInterval. The floor of
            // 1 keeps a zero interval from dividing by zero: an interval of 3 runs at times 0, 3,
            // 6 and so on.
            if (!f_58857_.m_46805_(sourcePos) || !(f_58857_.m_7702_(sourcePos) instanceof EssentiaSmelter smelter) || f_58857_.m_46467_() % Math.max(1, smelter.exportInterval()) != 0) return;
            // Fill the first alembic in the stack above that accepts one unit of essentia
            for (int height = 1; height <= smelter.alembicLimit(); height++) {
                BlockPos pos = f_58858_.m_6630_(height);
                // The first unloaded or non-alembic position ends the search, so alembics above a
                // gap are never reached.
                if (!f_58857_.m_46805_(pos) || !(f_58857_.m_7702_(pos) instanceof AlembicBlockEntity alembic)) return;
                AspectAmounts available = smelter.smeltedAspects();
                // An alembic that holds essentia accepts only its current aspect. An empty one
                // uses its filter, and with no filter it takes the alphabetically first aspect the
                // smelter has a positive amount of.
                Aspect aspect = alembic.amount() > 0 ? alembic.aspect() : alembic.filter();
                if (aspect == null) aspect = available.alphabetical().stream().filter(a -> available.amount(a) > 0).findFirst().orElse(null);
                // Extraction is first simulated and is committed only after addToContainer returns
                // 0, so a unit the alembic refuses stays in the smelter.
                if (aspect != null && alembic.amount() < alembic.capacity() && smelter.extractSmelted(aspect, 1, true) == 1 && alembic.addToContainer(aspect, 1) == 0) {
                    smelter.extractSmelted(aspect, 1, false);
                    return;
                }
            }
        }
    }
}
