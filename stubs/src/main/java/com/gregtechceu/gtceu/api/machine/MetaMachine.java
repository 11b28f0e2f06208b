// Stand-in for GregTech CEu's MetaMachine: the logic of a machine in its block entity; called members only.
package com.gregtechceu.gtceu.api.machine;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class MetaMachine {
    protected final IMachineBlockEntity holder;
    private final List<TickableSubscription> serverTicks = new ArrayList<>();

    public MetaMachine(IMachineBlockEntity holder) { this.holder = holder; }

    private BlockEntity self() { return (BlockEntity) holder; }

    public Level getLevel() { return self().m_58904_(); }
    public BlockPos getPos() { return self().m_58899_(); }
    public boolean isRemote() { return getLevel() != null && getLevel().f_46443_; }
    public void markDirty() { self().m_6596_(); }
    /**
     * Fixed north here; the library reads the facing from the block state.
     */
    public Direction getFrontFacing() { return Direction.NORTH; }
    public long getOffsetTimer() { return getLevel() == null ? 0 : getLevel().m_46467_(); }

    /**
     * Nothing here runs the action; the library runs it each server tick.
     */
    public TickableSubscription subscribeServerTick(Runnable action) { TickableSubscription subscription = new TickableSubscription(action); serverTicks.add(subscription); return subscription; }

    public void onLoad() {}
    public void onUnload() { serverTicks.forEach(TickableSubscription::unsubscribe); serverTicks.clear(); }
}
