/*
 * Block entity and block for a restored smelter built on the base alchemy furnace, in a normal and
 * a void-metal variant chosen from the block state at construction. That flag sets capacity,
 * smelting speed, export interval and smelting yield: the normal variant keeps about nine tenths
 * of each aspect, while the void variant keeps all of it. While burning, the void variant also now
 * and then zaps a nearby player. Device adds facing, particles when lit and the ticker that calls
 * RestoredSmelter.tick.
 */
package me.evrimex.thaumacont.futures.expansion;

import java.util.List;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.content.AlchemyFurnaceBlock;
import me.evrimex.thaumacont.base.content.AlchemyFurnaceBlockEntity;
import me.evrimex.thaumacont.base.network.FocusEffectPacket;
import me.evrimex.thaumacont.futures.FutureFeatures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class RestoredSmelter extends AlchemyFurnaceBlockEntity {
    /**
     * Set once in the constructor from the state's block and never read again from the state, so
     * it stays fixed for the life of this entity.
     */
    private final boolean voidMetal;
    public RestoredSmelter(BlockPos pos, BlockState state) { super(RestoredContent.SMELTER_ENTITY.get(), pos, state); voidMetal = state.m_60713_(RestoredContent.VOID_SMELTER.get()); }
    public int capacity() { return voidMetal ? 400 : 200; }
    protected double smeltingSpeed() { return voidMetal ? 2 : 4; }
    /**
     * The base interval is divided by 2 for the void variant or 4 for the normal one, with a floor
     * of 1: a base of 6 gives 3 or 1, and a base of 3 gives 1 for both.
     */
    public int exportInterval() { return Math.max(1, super.exportInterval() / (voidMetal ? 2 : 4)); }
    /**
     * SlurryPump reads this as the most alembic positions it checks above a pump.
     */
    public int alembicLimit() { return 10; }
    protected AspectAmounts smeltedYield(AspectAmounts input) {
        if (voidMetal) return input;
        AspectAmounts output = new AspectAmounts();
        for (Aspect aspect : input.aspects()) {
            // Each amount is scaled by 0.9 with random rounding of the fraction: n=7 gives whole=6
            // plus one more when the random draw falls below 0.3, so the expected total is 6.3.
            // Aspects left at zero are not added.
            int n = input.amount(aspect), whole = (int)(n * 0.9);
            int extra = f_58857_.f_46441_.m_188501_() < n * 0.9 - whole ? 1 : 0;
            if (whole + extra > 0) output.add(aspect, whole + extra);
        }
        return output;
    }
    public void tick() {
        // With the restoration group off, the base furnace tick is skipped too, not just the zap.
        if (!FutureFeatures.Group.RESTORATION.enabled()) return;
        super.tick();
        // A zap needs the void variant burning, data slot 0 above zero and a ServerLevel, and then
        // runs only on game times divisible by 20 when m_188503_(20) returns 0.
        if (voidMetal && burning() && data.m_6413_(0) > 0 && f_58857_ instanceof ServerLevel server && f_58857_.m_46467_() % 20 == 0 && f_58857_.f_46441_.m_188503_(20) == 0) {
            // Candidates are players in the block's box grown by 8 that pass the m_5833_ and
            // f_35937_ checks. One is chosen at random, shown the zap from the block's centre and
            // hit through m_6469_ for 4 plus m_188503_(4).
            List<ServerPlayer> targets = f_58857_.m_6443_(ServerPlayer.class, new AABB(f_58858_).m_82400_(8), p -> !p.m_5833_() && !p.m_150110_().f_35937_);
            if (!targets.isEmpty()) {
                ServerPlayer target = targets.get(f_58857_.f_46441_.m_188503_(targets.size()));
                FocusEffectPacket.nodeZap(server, Vec3.m_82512_(f_58858_), target.m_146892_());
                target.m_6469_(f_58857_.m_269111_().m_269425_(), 4 + f_58857_.f_46441_.m_188503_(4));
            }
        }
    }
    public Component m_5446_() { return Component.m_237115_(m_58900_().m_60734_().m_7705_()); }

    public static class Device extends AlchemyFurnaceBlock {
        private static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
        public Device() { m_49959_(m_49966_().m_61124_(FACING, Direction.NORTH)); }
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { super.m_7926_(builder); builder.m_61104_(FACING); }
        public BlockState m_5573_(BlockPlaceContext context) { return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_()); }
        public BlockState m_6843_(BlockState state, Rotation rotation) { return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING))); }
        /**
         * A mirror is turned into a rotation for the current facing, so it reuses the rotate
         * logic.
         */
        public BlockState m_6943_(BlockState state, Mirror mirror) { return m_6843_(state, mirror.m_54846_(state.m_61143_(FACING))); }
        /**
         * Only lit states emit. Particles sit 0.52 out from the centre along the facing, are moved
         * sideways by up to a quarter block, and are raised between 0.2 and about 0.51 above the
         * block's base.
         */
        public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
            if (!state.m_61143_(LIT)) return;
            Direction front = state.m_61143_(FACING);
            double lateral = random.m_188500_() * 0.5 - 0.25;
            double x = pos.m_123341_() + 0.5 + front.m_122429_() * 0.52 + front.m_122431_() * lateral;
            double z = pos.m_123343_() + 0.5 + front.m_122431_() * 0.52 - front.m_122429_() * lateral;
            double y = pos.m_123342_() + 0.2 + random.m_188500_() * 5 / 16;
            level.m_7106_(ParticleTypes.f_123762_, x, y, z, 0, 0, 0);
            level.m_7106_(ParticleTypes.f_123744_, x, y, z, 0, 0, 0);
        }
        public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new RestoredSmelter(pos, state); }
        /**
         * No ticker is returned when level.f_46443_ is set. Both variants share SMELTER_ENTITY, so
         * the cast to RestoredSmelter covers either.
         */
        public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) { return level.f_46443_ ? null : m_152132_(type, RestoredContent.SMELTER_ENTITY.get(), (world, pos, blockState, blockEntity) -> ((RestoredSmelter)blockEntity).tick()); }
    }
}
