/*
 * The mirror pump: a bellows-driven pump that feeds essentia mirrors. Every five ticks it takes one
 * essentia from whatever gives essentia behind it (a tube, a jar) and pushes it into what accepts
 * essentia in front of it, such as an essentia mirror, which carries it on to its linked mirror.
 */
package me.evrimex.thaumacont.gadgets;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.content.EssentiaTransport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class MirrorPump extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    public MirrorPump() {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(2F, 6F).m_60955_());
        // The default state faces north; placement overrides it.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(FACING); }
    /**
     * The pump faces the reverse of the placing context's horizontal direction.
     */
    @Override public BlockState m_5573_(BlockPlaceContext context) { return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_()); }
    /**
     * Drawn by a block-entity renderer instead of a baked model.
     */
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new Tile(pos, state); }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is returned when level.f_46443_ is set, so pumping runs only where that flag
        // is clear.
        return level.f_46443_ ? null : m_152132_(type, Content.PUMP_TILE.get(), (l, p, s, t) -> ((Tile)t).tick());
    }

    public static class Tile extends BlockEntity {
        public Tile(BlockPos pos, BlockState state) { super(Content.PUMP_TILE.get(), pos, state); }

        /**
         * Read from the block state on each call, so a changed facing takes effect on the next
         * pump.
         */
        public Direction facing() { return m_58900_().m_61143_(FACING); }

        /** Moves one essentia from behind to in front; returns whether it moved. */
        public boolean pump() {
            Direction front = facing();
            // The source is the block behind the front and the target is the block in front. Each
            // is asked about the side that touches the pump: front for the source, and its reverse
            // for the target.
            if (!(f_58857_.m_7702_(f_58858_.m_121945_(front.m_122424_())) instanceof EssentiaTransport source)
                    || !(f_58857_.m_7702_(f_58858_.m_121945_(front)) instanceof EssentiaTransport target)) return false;
            if (!source.canOutput(front) || !target.canInput(front.m_122424_())) return false;
            Aspect aspect = source.essentiaType(front);
            if (aspect == null || source.essentiaAmount(front) <= 0) return false;
            // A target with no suction type takes any aspect; otherwise its suction type must
            // equal the source's aspect.
            Aspect wanted = target.suctionType(front.m_122424_());
            if (wanted != null && !wanted.equals(aspect)) return false;
            // Adding comes first, and taking happens only after exactly one unit was accepted.
            // This way a target that refuses leaves the source untouched.
            if (target.addEssentia(aspect, 1, front.m_122424_()) != 1) return false;
            source.takeEssentia(aspect, 1, front);
            return true;
        }

        void tick() {
            // Pumps only when game time is divisible by five: ticks 100, 105 and 110 pump. That is
            // at most one unit per five ticks, and every pump fires on the same ticks.
            if (f_58857_.m_46467_() % 5 == 0) pump();
        }
    }
}
