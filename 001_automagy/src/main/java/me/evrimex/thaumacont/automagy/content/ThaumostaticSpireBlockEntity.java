/*
 * Keeps a spire powered by draining air vis whenever its previous charge has run out, and
 * throttles the lightning sparks it shows. The static tick counts power down by one per call. When
 * power reaches zero and the sky was open at the last check, it refills power from the vis net, or
 * through a linked active controller if that yields nothing. The controller link, power and the
 * refueling deadline persist across saves. The tick counter and spark throttle reset on load.
 */
package me.evrimex.thaumacont.automagy.content;

import me.evrimex.thaumacont.base.api.aspects.Aspect;
import me.evrimex.thaumacont.base.api.visnet.VisNetHandler;
import me.evrimex.thaumacont.base.network.FocusEffectPacket;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class ThaumostaticSpireBlockEntity extends InventoryBlockEntity {
    /**
     * Linked controller position, or null when none has been set; tick uses it only as a fallback
     * vis source.
     */
    private BlockPos controller;
    /**
     * Remaining powered ticks, refilled by a drain request of 10 and clamped to 0..10 on load.
     */
    private int power;
    /**
     * Counter for the 60-tick sky recheck; because it resets to 0 on load, the first tick after
     * loading rechecks the sky.
     */
    private int ticks;
    private boolean sky;
    /**
     * Level time before which refueling() reports true; it is sent to clients in the update tag.
     */
    private long refuelingUntil;
    /**
     * Earliest level time at which sparks() may fire again.
     */
    private long nextSparkPacket;

    public ThaumostaticSpireBlockEntity(final BlockPos pos, final BlockState state) {
        super((BlockEntityType<?>) Content.THAUMOSTATIC_SPIRE_TILE.get(), pos, state, 0);
    }

    public void controller(final BlockPos pos) {
        controller = pos.m_7949_();
        sync();
    }

    public boolean powered() {
        return power > 0;
    }

    /**
     * An unpowered spire never counts as refueling, even while refuelingUntil is still ahead.
     */
    public boolean refueling() {
        return powered() && f_58857_ != null && f_58857_.m_46467_() < refuelingUntil;
    }

    public void sparks() {
        // Works only on the server, and only once per 50 ticks. A call at time 1000 blocks further
        // sparks until 1050 and keeps refueling() true until 1160 while the spire is powered.
        if (!(f_58857_ instanceof ServerLevel server) || f_58857_.m_46467_() < nextSparkPacket) return;
        nextSparkPacket = f_58857_.m_46467_() + 50L;
        refuelingUntil = f_58857_.m_46467_() + 160L;
        sync();
        FocusEffectPacket.lightning(
            f_58857_,
            f_58858_.m_252807_().m_82520_(0.0D, 1.55D, 0.0D),
            f_58858_.m_252807_().m_82520_(0.0D, 3.55D, 0.0D)
        );
    }

    @Override
    public AABB getRenderBoundingBox() {
        return new AABB(f_58858_).m_82400_(3.0D);
    }

    @Override
    public CompoundTag m_5995_() {
        // Adds the refueling deadline to the data sent to clients.
        final var tag = super.m_5995_();
        tag.m_128356_("RefuelingUntil", refuelingUntil);
        return tag;
    }

    public static void tick(
        final Level level,
        final BlockPos pos,
        final BlockState state,
        final ThaumostaticSpireBlockEntity tile
    ) {
        // Sky visibility is only rechecked every 60 ticks
        if (tile.ticks++ % 60 == 0) tile.sky = level.m_45527_(pos.m_6630_(2));

        // Powered state before this tick; the end of the method compares against it so it can sync
        // only on a transition.
        final var powered = tile.power > 0;
        if (tile.power > 0) tile.power--;

        // The refill happens in the same call that empties the charge, so power going 1 to 0 and
        // back to 10 keeps the spire powered without a sync.
        if (tile.power == 0 && tile.sky) {
            final var aer = Aspect.AIR;
            tile.power = VisNetHandler.drainVis(level, pos.m_7494_(), aer, 10);
            // Fall back to draining through an active controller
            if (
                tile.power == 0 && tile.controller != null && level.m_46805_(tile.controller) &&
                level.m_7702_(tile.controller) instanceof ThaumostaticControllerBlockEntity owner &&
                owner.active()
            ) tile.power = VisNetHandler.drainVis(level, tile.controller, aer, 10);
        }

        // Marks the entity changed on every tick, because power changes on every powered tick.
        tile.m_6596_();
        // Syncs only when the powered flag flips, for example when power drops from 1 to 0 and no
        // vis is available.
        if (powered != tile.power > 0) tile.sync();
    }

    @Override
    protected void m_183515_(final CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Power", power);
        if (controller != null) tag.m_128356_("Controller", controller.m_121878_());
    }

    @Override
    public void m_142466_(final CompoundTag tag) {
        super.m_142466_(tag);
        power = Math.max(0, Math.min(10, tag.m_128451_("Power")));
        controller = tag.m_128441_("Controller")
            ? BlockPos.m_122022_(tag.m_128454_("Controller"))
            : null;
        // A zero counter forces a sky check on the next tick, and a zero spark time lets sparks
        // fire at once.
        ticks = 0;
        // RefuelingUntil is written by the update tag, not by the save method above.
        refuelingUntil = tag.m_128454_("RefuelingUntil");
        nextSparkPacket = 0L;
    }
}
