/*
 * Implements an owner-controlled pressure plate that emits a redstone signal while a qualifying
 * entity stands on it. The owner is recorded on placement in an OwnedDeviceBlockEntity, and only
 * players it allows to configure can cycle the MODE property, which decides which entities count.
 * Entity contact turns the plate on, and a scheduled tick every 20 ticks re-checks and turns it
 * off once nothing qualifies. The block does not break under entities or explosions and, with the
 * wardedStone setting on, cannot be mined.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.config.TCConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ArcanePressurePlateBlock extends BaseEntityBlock {
    public static final BooleanProperty POWERED = BlockStateProperties.f_61448_;
    /**
     * Values 0 to 2 are cycled by use and passed to triggersPlate.
     */
    public static final IntegerProperty MODE = IntegerProperty.m_61631_("mode", 0, 2);

    public ArcanePressurePlateBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60913_(2F, 999F)
                .m_60918_(SoundType.f_56736_)
                .m_60955_());
        // Plates start unpowered in mode 0.
        m_49959_(f_49792_.m_61090_().m_61124_(POWERED, false).m_61124_(MODE, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(POWERED, MODE);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new OwnedDeviceBlockEntity(pos, state); }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The raised outline drops from height 1 to 0.5 while powered.
        return m_49796_(1, 0, 1, 15, state.m_61143_(POWERED) ? 0.5D : 1D, 15);
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Every state gets the same m_83040_ shape, so entities pass into the plate's space and
        // m_7892_ can see them.
        return Shapes.m_83040_();
    }

    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // With wardedStone on, the result is 0 for every player.
        return TCConfig.SERVER.wardedStone.get() ? 0F : super.m_5880_(state, player, level, pos);
    }
    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // Nothing is recorded when a non-player places the block or the entity is missing.
        if (placer instanceof Player player && level.m_7702_(pos) instanceof OwnedDeviceBlockEntity entity) {
            entity.access().setOwner(player.m_36316_().getName());
            entity.changed();
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Ownership is checked on the server only; a player without permission gets no change,
        // message or sound.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof OwnedDeviceBlockEntity entity && entity.access().mayConfigure(player.m_36316_().getName())) {
            // Steps 0 to 1 to 2 and back to 0.
            int next = (state.m_61143_(MODE) + 1) % 3;
            level.m_7731_(pos, state.m_61124_(MODE, next), 2);
            entity.changed();
            String key = switch (next) {
                case 0 -> "It will now trigger on everything.";
                case 1 -> "It will now trigger on everything except you.";
                default -> "It will now trigger on just you.";
            };
            // The sentence itself is passed as the translation key.
            player.m_5661_(Component.m_237115_(key), false);
            level.m_5594_(null, pos, SoundEvents.f_12444_, SoundSource.BLOCKS, 0.1F, 0.9F);
        }
        // Returned whether or not the mode changed.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Contact can only switch the plate on; an already powered plate is rechecked by the
        // scheduled tick.
        if (!level.f_46443_ && !state.m_61143_(POWERED)) {
            updateSignal(level, pos, state);
        }
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (state.m_61143_(POWERED)) {
            updateSignal(level, pos, state);
        }
    }

    private void updateSignal(Level level, BlockPos pos, BlockState state) {
        if (!(level.m_7702_(pos) instanceof OwnedDeviceBlockEntity entity)) {
            return;
        }
        boolean powered = false;
        // The detection box is inset by 0.125 on each side and only 0.25 high, so an entity must
        // stand on the plate itself.
        for (Entity found : level.m_45933_((Entity) null, new AABB(
                pos.m_123341_() + 0.125, pos.m_123342_(), pos.m_123343_() + 0.125,
                pos.m_123341_() + 0.875, pos.m_123342_() + 0.25, pos.m_123343_() + 0.875))) {
            // Non-players get a null name, which triggersPlate receives along with the mode and
            // the entity's m_6090_ value.
            String name = found instanceof Player player ? player.m_36316_().getName() : null;
            // The first entity accepted is enough, and the scan stops there.
            if (entity.access().triggersPlate(state.m_61143_(MODE), name, found.m_6090_())) {
                powered = true;
                break;
            }
        }
        // State, neighbour notice and sound change only on an actual transition; the sound pitch
        // is 0.6 on and 0.5 off.
        if (powered != state.m_61143_(POWERED)) {
            level.m_7731_(pos, state.m_61124_(POWERED, powered), 2);
            notifySignal(level, pos);
            level.m_5594_(null, pos, SoundEvents.f_12444_, SoundSource.BLOCKS, 0.2F, powered ? 0.6F : 0.5F);
        }
        if (powered) {
            // Keeps rechecking every 20 ticks while powered. For example, an entity steps on at
            // tick 0, the tick at 20 still finds it and reschedules, and the first tick after it
            // leaves turns the plate off.
            level.m_186460_(pos, this, 20);
        }
    }

    private void notifySignal(Level level, BlockPos pos) {
        level.m_46672_(pos, this);
        // The block at m_7495_ is notified too because it receives the 15-strength signal from
        // m_6376_.
        level.m_46672_(pos.m_7495_(), this);
    }

    @Override
    public boolean m_7899_(BlockState state) {
        return true;
    }

    @Override
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Full strength in every direction while powered.
        return state.m_61143_(POWERED) ? 15 : 0;
    }

    @Override
    public int m_6376_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Only Direction.UP receives the strong signal.
        return direction == Direction.UP && state.m_61143_(POWERED) ? 15 : 0;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // When a powered plate is replaced by another block, neighbours are told so they stop
        // reading its signal; a state change within the same block is skipped.
        if (!state.m_60713_(newState.m_60734_()) && state.m_61143_(POWERED)) {
            notifySignal(level, pos);
        }
        super.m_6810_(state, level, pos, newState, moving);
    }

    @Override
    public boolean canEntityDestroy(BlockState state, BlockGetter level, BlockPos pos, Entity entity) {
        // No entity can destroy the block.
        return false;
    }

    @Override
    public boolean m_6903_(Explosion explosion) {
        // m_6903_ returns false for every explosion.
        return false;
    }

    /**
     * Left empty so an explosion never removes the block here.
     */
    @Override
    public void onBlockExploded(BlockState state, Level level, BlockPos pos, Explosion explosion) {
    }
}
