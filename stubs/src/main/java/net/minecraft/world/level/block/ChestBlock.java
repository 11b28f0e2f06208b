// Stand-in for Minecraft's ChestBlock: a facing chest that pairs with a like chest beside it into a double chest; called members only.
package net.minecraft.world.level.block;

import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

public class ChestBlock extends BaseEntityBlock {
    public static final DirectionProperty f_51478_ = BlockStateProperties.f_61374_;
    public static final EnumProperty<ChestType> f_51479_ = EnumProperty.m_61587_("type", ChestType.class);
    protected final Supplier<BlockEntityType<? extends ChestBlockEntity>> f_51490_;

    public ChestBlock(Properties properties, Supplier<BlockEntityType<? extends ChestBlockEntity>> type) {
        super(properties);
        this.f_51490_ = type;
        m_49959_(m_49965_().m_61090_().m_61124_(f_51478_, Direction.NORTH).m_61124_(f_51479_, ChestType.SINGLE));
    }
    /**
     * Only facing and type are defined here, while Minecraft's chest also has a waterlogged
     * property, which placement sets from the water at that spot.
     */
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_51478_, f_51479_); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return f_51490_.get().m_155264_(pos, state); }

    /** The other half's side: left of the facing for a LEFT half, right for a RIGHT half. */
    public static Direction m_51584_(BlockState state) { Direction facing = state.m_61143_(f_51478_); return state.m_61143_(f_51479_) == ChestType.LEFT ? facing.m_122427_() : facing.m_122428_(); }
    /** Pairs with a single chest of this block facing the same way on the left or right. */
    @Override public BlockState m_5573_(BlockPlaceContext context) {
        Direction facing = context.m_8125_().m_122424_();
        Level level = context.m_43725_(); BlockPos pos = context.m_8083_();
        ChestType type = ChestType.SINGLE;
        // Checks the counterclockwise side first, so with a free single chest on both sides this
        // one becomes RIGHT; Minecraft tries the clockwise side first and becomes LEFT. Sneaking
        // always gives a single chest here, while Minecraft pairs a sneaking placement with the
        // chest whose side was clicked and takes that chest's facing.
        if (!context.m_7078_()) for (Direction side : new Direction[]{facing.m_122428_(), facing.m_122427_()}) {
            BlockState there = level.m_8055_(pos.m_121945_(side));
            if (there.m_60713_(this) && there.m_61143_(f_51479_) == ChestType.SINGLE && there.m_61143_(f_51478_) == facing) { type = side == facing.m_122427_() ? ChestType.LEFT : ChestType.RIGHT; break; }
        }
        return m_49966_().m_61124_(f_51478_, facing).m_61124_(f_51479_, type);
    }
    @Override public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour, net.minecraft.world.level.LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        if (neighbour.m_60713_(this) && direction.m_122434_().m_122479_() && neighbour.m_61143_(f_51479_) != ChestType.SINGLE && state.m_61143_(f_51479_) == ChestType.SINGLE
                && neighbour.m_61143_(f_51478_) == state.m_61143_(f_51478_) && m_51584_(neighbour) == direction.m_122424_()) return state.m_61124_(f_51479_, neighbour.m_61143_(f_51479_).m_61486_());
        if (state.m_61143_(f_51479_) != ChestType.SINGLE && m_51584_(state) == direction && !neighbour.m_60713_(this)) return state.m_61124_(f_51479_, ChestType.SINGLE);
        return state;
    }
    /** The chest at pos and, for a double chest, its other half. */
    public DoubleBlockCombiner.NeighborCombineResult<? extends ChestBlockEntity> m_5641_(BlockState state, Level level, BlockPos pos, boolean ignoreBlocked) {
        ChestBlockEntity here = level.m_7702_(pos) instanceof ChestBlockEntity c ? c : null;
        ChestBlockEntity other = null;
        if (here != null && state.m_61143_(f_51479_) != ChestType.SINGLE && level.m_7702_(pos.m_121945_(m_51584_(state))) instanceof ChestBlockEntity c) other = c;
        ChestBlockEntity first = state.m_61143_(f_51479_) == ChestType.RIGHT ? here : other, second = state.m_61143_(f_51479_) == ChestType.RIGHT ? other : here;
        ChestBlockEntity single = here, a = first, b = second;
        return new DoubleBlockCombiner.NeighborCombineResult<ChestBlockEntity>() {
            @Override public <T> T m_5649_(DoubleBlockCombiner.Combiner<? super ChestBlockEntity, T> combiner) {
                if (single == null) return combiner.m_6502_();
                return a != null && b != null ? combiner.m_6959_(a, b) : combiner.m_7693_(single);
            }
        };
    }
    /**
     * Gives only the block entity at pos, while Minecraft gives one menu that spans both halves of
     * a double chest.
     */
    @Override public MenuProvider m_7246_(BlockState state, Level level, BlockPos pos) { return level.m_7702_(pos) instanceof MenuProvider provider ? provider : null; }
    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) return InteractionResult.SUCCESS;
        MenuProvider menu = m_7246_(state, level, pos);
        if (menu != null) player.m_5893_(menu);
        return InteractionResult.CONSUME;
    }
    @Override public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        if (!state.m_60713_(next.m_60734_()) && level.m_7702_(pos) instanceof ChestBlockEntity chest) net.minecraft.world.Containers.m_19002_(level, pos, chest);
        super.m_6810_(state, level, pos, next, moving);
    }
    @Override public boolean m_8133_(BlockState state, Level level, BlockPos pos, int id, int param) { return id == 1 || super.m_8133_(state, level, pos, id, param); }
}
