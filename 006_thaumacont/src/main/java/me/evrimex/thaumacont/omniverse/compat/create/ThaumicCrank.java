/*
 * Provides a Create hand crank whose output depends on ArcaneContraptions.enabled() and which
 * golems can redirect. When f_46443_ is false, m_6227_ picks a target crank and a duration, then
 * calls Tile.turnFor, which stores the direction and inUse and pushes the change with sendData.
 * The inUse value that turnFor writes is the same value the search reads to find the least busy
 * crank, so recently turned cranks are passed over. Tile.getGeneratedSpeed repeats the enabled
 * check, so output also stops for a crank that is already turning.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.kinetics.crank.HandCrankBlock;
import com.simibubi.create.content.kinetics.crank.HandCrankBlockEntity;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Optional;

import me.evrimex.thaumacont.base.api.golems.GolemInteraction;
import me.evrimex.thaumacont.base.content.GolemWorkHost;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A {@link HandCrankBlock} that only works while {@link ArcaneContraptions#enabled()}
 * is on. When a golem turns it, the least busy crank connected to the clicked one
 * within the golem's range is turned instead.
 */
public class ThaumicCrank extends HandCrankBlock {

    /** Ticks a single turn lasts. */
    private static final int NOMINAL_ROTATION_TICKS = 80;
    /** Extra ticks per golem speed upgrade, counting at most two upgrades. */
    private static final int SPEED_UPGRADE_BONUS_TICKS = 40;

    public ThaumicCrank() {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50705_).m_60978_(3.0F).m_60955_());
    }

    @Override
    public BlockEntityType<? extends HandCrankBlockEntity> getBlockEntityType() {
        return ArcaneCreateContent.CRANK_TILE.get();
    }

    /**
     * Turns a crank when Arcane Contraptions is on and the player is not a spectator;
     * otherwise passes.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        if (!ArcaneContraptions.enabled() || player.m_5833_()) {
            return InteractionResult.PASS;
        }

        // Everything below runs only where f_46443_ is false; the other side just reports SUCCESS
        // without searching or turning.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        // With a golem doing the work, search the cranks connected to this one within
        // the golem's range and turn the least busy one, longer with speed upgrades.
        Optional<GolemWorkHost> host = GolemInteraction.current();
        // Without a golem host these defaults stand, so the clicked crank turns for 80 ticks.
        BlockPos turnedPos = pos;
        int turnedDuration = NOMINAL_ROTATION_TICKS;
        if (host.isPresent()) {
            // Upgrades beyond two add nothing: 3 upgrades give 80 + 40 * 2 = 160 ticks, and one
            // gives 120.
            turnedDuration += SPEED_UPGRADE_BONUS_TICKS
                    * Math.min(2, host.get().configuration().upgrades(1));
            // The range is squared once so it can be compared with m_123331_ values directly; a
            // range of 4 gives 16.
            double maxSq = host.get().configuration().range();
            maxSq *= maxSq;
            HashSet<BlockPos> visited = new HashSet<>();
            ArrayDeque<BlockPos> queue = new ArrayDeque<>();
            queue.add(pos);
            int bestInUse = Integer.MAX_VALUE;
            // The 4096-position cap bounds the search even when the range is very large.
            while (!queue.isEmpty() && visited.size() < 4096) {
                BlockPos p = queue.remove();
                // Skipped positions are not expanded, so the search spreads only through
                // contiguous Tile cranks that are in range and pass m_46805_.
                if (!visited.add(p) || p.m_123331_(pos) > maxSq || !level.m_46805_(p)
                        || !(level.m_7702_(p) instanceof Tile other)) continue;
                // Strictly less keeps the earliest crank found on ties; the clicked crank is
                // dequeued first, so it wins unless another is less busy.
                if (other.inUse < bestInUse) {
                    turnedPos = p;
                    bestInUse = other.inUse;
                }
                // Neighbours are queued even if already visited; the visited check on removal
                // discards the repeats.
                for (Direction dir : Direction.values()) queue.add(p.m_121945_(dir));
            }
        }
        // If the chosen position holds no Tile, nothing turns, but CONSUME is still returned.
        if (level.m_7702_(turnedPos) instanceof Tile target)
            target.turnFor(player.m_6144_(), turnedDuration);
        return InteractionResult.CONSUME;
    }

    /**
     * Create's hand-crank tile with a turn of configurable duration.
     */
    public static class Tile extends HandCrankBlockEntity {
        public Tile(BlockPos pos, BlockState state) {
            super(ArcaneCreateContent.CRANK_TILE.get(), pos, state);
        }

        /**
         * Turns this crank for the nominal 80 ticks.
         */
        public void turn(boolean backwards) {
            // Unlike the golem path in m_6227_, this never adds upgrade ticks.
            turnFor(backwards, 80);
        }

        /**
         * Turn this crank with an explicit duration in ticks.
         */
        public void turnFor(boolean backwards, int duration) {
            // Both fields are set before the update and sync calls so that those calls act on the
            // new direction and duration.
            this.backwards = backwards;
            this.inUse = duration;
            updateGeneratedRotation();
            m_6596_();
            sendData();
        }

        @Override
        protected Block getStressConfigKey() {
            // Reuse the stock crank's per-config stress key.
            return AllBlocks.HAND_CRANK.get();
        }

        /**
         * Generates speed only while contraptions are on.
         */
        @Override
        public float getGeneratedSpeed() {
            // Because this is checked on every call, switching contraptions off stops a crank
            // mid-turn, while inUse itself is left unchanged.
            return ArcaneContraptions.enabled() ? super.getGeneratedSpeed() : 0f;
        }
    }
}
