/*
 * Keeps a water store of up to 2000 units and pushes it into fluid handlers and cauldron blocks in
 * the 5x3x5 box around the urn, refilling itself without input. Every fifth tick the urn adds 100
 * water and may hand out 25; a tick that draws one aqua from the vis network refills it fully,
 * allows 500, and keeps the urn ticking every tick. A saved position cursor spreads fills across
 * neighbours in turn. The tile is also a drain-only fluid handler on its top face, which
 * right-clicks use to fill held containers.
 */
package me.evrimex.thaumacont.futures.expansion;

import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.VisNetwork;
import me.evrimex.thaumacont.futures.FutureFeatures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler;

public class EverfullUrn extends BaseEntityBlock {
    public EverfullUrn() { super(BlockBehaviour.Properties.m_60926_(Blocks.f_50352_).m_60978_(2.0F).m_60955_()); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    @Override public VoxelShape m_5940_(BlockState s, BlockGetter g, BlockPos p, CollisionContext c) { return m_49796_(3,0,3,13,16,13); }
    @Override public BlockEntity m_142194_(BlockPos p, BlockState s) { return new Tile(p, s); }
    /**
     * Runs the shared fluid interaction against the top face; a handled interaction returns the
     * side-dependent success result, otherwise the click passes on.
     */
    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return FluidUtil.interactWithFluidHandler(player, hand, level, pos, Direction.UP) ? InteractionResult.m_19078_(level.f_46443_) : InteractionResult.PASS;
    }
    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return level.f_46443_ ? null : m_152132_(type, RestoredContent.URN_ENTITY.get(), (level1, pos, state1, blockEntity) -> ((Tile)blockEntity).tick());
    }

    public static class Tile extends BlockEntity implements IFluidHandler {
        /**
         * water stays within 0..CAPACITY; cursor is the next index into the 75-position box and
         * persists across ticks and saves; boostedActive keeps the urn ticking every tick after a
         * successful vis draw; hadRecipient records that the last pass filled something.
         */
        private static final int CAPACITY = 2000; private int water; private int cursor; private boolean boostedActive; private boolean hadRecipient; private LazyOptional<IFluidHandler> capability = LazyOptional.of(() -> this);
        public Tile(BlockPos pos, BlockState state) { super(RestoredContent.URN_ENTITY.get(), pos, state); }
        public void tick() {
            if (f_58857_ == null || f_58857_.f_46443_ || !FutureFeatures.Group.RESTORATION.enabled()) return;
            boolean fiveTick = f_58857_.m_46467_() % 5 == 0;
            // Without an active boost, ticks off the five-tick boundary do nothing.
            if (!boostedActive && !fiveTick) return;
            // Demand exists when the store is not full or something was filled last pass;
            // otherwise the 75-position neighbour scan runs, and only on five-tick boundaries.
            boolean demand = water < CAPACITY || hadRecipient || fiveTick && hasRecipient();
            // Vis is drawn only under demand, so a full urn with no takers spends nothing.
            boolean boosted = demand && VisNetwork.drain(f_58857_, f_58858_, TCAspects.catalog().require("aqua"), 1) == 1;
            boostedActive = boosted;
            if (!boosted && !fiveTick) return;
            // Boosted ticks add CAPACITY and so fill to the brim; plain passes add 100, e.g. 1950
            // becomes 2000 after the cap.
            int before = water; water = Math.min(CAPACITY, water + (boosted ? CAPACITY : 100));
            int budget = boosted ? 500 : 25; boolean filledAny = false;
            // Walks the 5x3x5 area around the urn round-robin, resuming where the last tick stopped.
            for (int attempt = 0; attempt < 75 && water > 0 && budget > 0; attempt++) {
                // Maps index 0..74 to an offset: x = index/15-2, y = index/5%3-1, z = index%5-2;
                // index 37 gives (0,0,0), the urn itself, which is skipped. floorMod keeps the
                // index in range if cursor wraps negative.
                int index = Math.floorMod(cursor++, 75); BlockPos pos = f_58858_.m_7918_(index/15-2, index/5%3-1, index%5-2);
                if (pos.equals(f_58858_) || !f_58857_.m_46805_(pos)) continue;
                BlockEntity entity = f_58857_.m_7702_(pos); int offered = Math.min(water, budget);
                // If the budget-sized offer is refused in simulation, the whole store is offered
                // instead on boosted ticks or every 20 ticks, so a recipient refusing the small
                // amount can still be filled.
                if (UrnRecipients.fill(entity, offered, false) == 0 && (boosted || f_58857_.m_46467_() % 20 == 0)) offered = water;
                int accepted = UrnRecipients.fill(entity, offered, true);
                if (accepted > 0) {
                    water -= accepted;
                    // Floored at 0 because the whole-store offer can exceed the budget, which then
                    // ends the loop.
                    budget = Math.max(0, budget - accepted);
                    filledAny = true;
                    continue;
                }
                BlockState state = f_58857_.m_8055_(pos);
                // Cauldron blocks are handled only when the block entity took nothing, cost 333
                // water each, and only on boosted ticks or every 20 ticks.
                if (water >= 333 && (boosted || f_58857_.m_46467_() % 20 == 0)) {
                    if (state.m_60713_(Blocks.f_50256_)) {
                        // A block of the first checked type becomes the layered cauldron's default
                        // state; spending the whole budget ends the walk for this tick.
                        f_58857_.m_46597_(pos, Blocks.f_152476_.m_49966_());
                        water -= 333;
                        budget = 0;
                        filledAny = true;
                    } else if (state.m_60713_(Blocks.f_152476_) && state.m_61143_(LayeredCauldronBlock.f_153514_) < 3) {
                        // A layered cauldron below level 3 has its level property cycled to the
                        // next value.
                        f_58857_.m_46597_(pos, state.m_61122_(LayeredCauldronBlock.f_153514_));
                        water -= 333;
                        budget = 0;
                        filledAny = true;
                    }
                }
            }
            // Carried into the next tick so it counts as demand even when the store is full.
            hadRecipient = filledAny;
            if (water != before) changed();
        }
        /**
         * Reports whether any position in the box, other than the urn, would accept water in
         * simulation or is a cauldron that can still be filled.
         */
        private boolean hasRecipient() {
            for (BlockPos pos : BlockPos.m_121940_(f_58858_.m_7918_(-2,-1,-2), f_58858_.m_7918_(2,1,2))) {
                if (pos.equals(f_58858_) || !f_58857_.m_46805_(pos)) continue;
                BlockEntity tile = f_58857_.m_7702_(pos);
                if (UrnRecipients.fill(tile, CAPACITY, false) > 0) return true;
                BlockState state = f_58857_.m_8055_(pos);
                if (state.m_60713_(Blocks.f_50256_) || state.m_60713_(Blocks.f_152476_) && state.m_61143_(LayeredCauldronBlock.f_153514_) < 3) return true;
            }
            return false;
        }
        private void changed() { m_6596_(); if (f_58857_ != null && !f_58857_.f_46443_) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 2); }
        @Override public int getTanks() { return 1; }
        @Override public FluidStack getFluidInTank(int tank) { return tank == 0 ? new FluidStack(Fluids.f_76193_, water) : FluidStack.EMPTY; }
        @Override public int getTankCapacity(int tank) { return tank == 0 ? CAPACITY : 0; }
        /**
         * Validity checks and fill calls always refuse, so water is added only by tick and by
         * loading.
         */
        @Override public boolean isFluidValid(int tank, FluidStack fluid) { return false; }
        @Override public int fill(FluidStack fluid, FluidAction action) { return 0; }
        @Override public FluidStack drain(FluidStack fluid, FluidAction action) { return fluid.getFluid() == Fluids.f_76193_ ? drain(fluid.getAmount(), action) : FluidStack.EMPTY; }
        @Override public FluidStack drain(int amount, FluidAction action) {
            // Negative requests clamp to 0 and, like an empty store, return FluidStack.EMPTY.
            int taken = Math.min(water, Math.max(0, amount)); if (taken <= 0) return FluidStack.EMPTY;
            // A simulated drain reports the amount without changing water.
            if (action.execute()) { water -= taken; changed(); }
            return new FluidStack(Fluids.f_76193_, taken);
        }
        @Override public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
            // The handler is offered only from the top face or with no side, and not once the tile
            // is removed.
            return !m_58901_() && capability == ForgeCapabilities.FLUID_HANDLER && (side == null || side == Direction.UP) ? this.capability.cast() : super.getCapability(capability, side);
        }
        @Override public void invalidateCaps() { super.invalidateCaps(); capability.invalidate(); }
        /**
         * A fresh LazyOptional replaces the one invalidated above, which cannot be reused.
         */
        @Override public void reviveCaps() { super.reviveCaps(); capability = LazyOptional.of(() -> this); }
        @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); tag.m_128405_("Water", water); tag.m_128405_("Cursor", cursor); }
        /**
         * Saved values are clamped to 0..CAPACITY and cursor reduced mod 75, so stored data cannot
         * push tick out of range.
         */
        @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); water = Math.max(0, Math.min(CAPACITY, tag.m_128451_("Water"))); cursor = Math.floorMod(tag.m_128451_("Cursor"), 75); }
        @Override public CompoundTag m_5995_() { return m_187482_(); }
        public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.m_195640_(this); }
        @Override public Packet m_58483_() { return (Packet) getUpdatePacket(); }
    }
}
