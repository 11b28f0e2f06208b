/*
 * One section of essentia tube. Each server tick it takes on the suction of what it feeds (see
 * EssentiaTubeFlow) and draws a unit from a weaker neighbour; what it holds is in turn drawn on by
 * stronger neighbours. A valve shuts when powered, a one-way tube only passes toward its facing,
 * and a filter asks only for the aspect it was labelled with.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds one aspect up to its kind's capacity, plus the suction it last took on, kept here so that
 * neighbours can read it between ticks.
 */
public class EssentiaTubeBlockEntity extends BlockEntity implements EssentiaTransport {
    /**
     * suctionType is the aspect this tube's suction asks for, with null meaning any. filter is set
     * from outside and saved with the rest.
     */
    private Aspect aspect, suctionType, filter;
    private int amount, suction;

    public EssentiaTubeBlockEntity(BlockPos pos, BlockState state) { this(TCArcane.ESSENTIA_TUBE_ENTITY.get(), pos, state); }
    public EssentiaTubeBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    /**
     * Falls back to NORMAL when the block is not a tube block.
     */
    public EssentiaTubeFlow.Kind kind() { return m_58900_().m_60734_() instanceof EssentiaTubeBlock tube ? tube.kind() : EssentiaTubeFlow.Kind.NORMAL; }
    public Aspect aspect() { return amount > 0 ? aspect : null; }
    public int amount() { return amount; }
    public Aspect filter() { return filter; }
    public void filter(Aspect aspect) { filter = aspect; changed(); }
    /** A valve is shut while powered. */
    public boolean closed() { return kind() == EssentiaTubeFlow.Kind.VALVE && f_58857_ != null && f_58857_.m_276867_(f_58858_); }
    /**
     * Uses UP when the state lacks FACING, matching the block's default state.
     */
    private Direction oneWay() { return m_58900_().m_61138_(EssentiaTubeBlock.FACING) ? m_58900_().m_61143_(EssentiaTubeBlock.FACING) : Direction.UP; }

    /**
     * Adds without any checks: the caller must make sure the aspect matches or the tube is empty,
     * and that the count fits the kind's capacity.
     */
    void store(Aspect added, int count) { aspect = added; amount += count; changed(); }

    /**
     * Example: a one-way tube facing east connects only on its east and west sides, takes essentia
     * in from the west and gives it out only to the east. Other kinds connect, take in and give
     * out on every side unless they are a shut valve.
     */
    @Override public boolean connectable(Direction side) { return kind() != EssentiaTubeFlow.Kind.ONEWAY || side.m_122434_() == oneWay().m_122434_(); }
    @Override public boolean canInput(Direction side) { return !closed() && connectable(side) && (kind() != EssentiaTubeFlow.Kind.ONEWAY || side == oneWay().m_122424_()); }
    @Override public boolean canOutput(Direction side) { return !closed() && connectable(side) && (kind() != EssentiaTubeFlow.Kind.ONEWAY || side == oneWay()); }
    /**
     * A shut valve reports 0, so no neighbour sees it pulling.
     */
    @Override public int suction(Direction side) { return closed() ? 0 : suction; }
    @Override public Aspect suctionType(Direction side) { return suctionType; }
    /**
     * Any neighbour whose suction beats this tube's current suction may draw from it.
     */
    @Override public int minimumSuction() { return 0; }
    @Override public Aspect essentiaType(Direction side) { return aspect(); }
    @Override public int essentiaAmount(Direction side) { return amount; }
    @Override public int takeEssentia(Aspect wanted, int count, Direction side) {
        // Refuses through sides that cannot output, when empty, and for any aspect other than the
        // one held.
        if (!canOutput(side) || amount == 0 || wanted == null || !wanted.equals(aspect)) return 0;
        int taken = Math.min(count, amount);
        amount -= taken; if (amount == 0) aspect = null;
        changed();
        return taken;
    }
    @Override public int addEssentia(Aspect offered, int count, Direction side) {
        // Essentia never mixes: while something is held, only the same aspect enters.
        if (!canInput(side) || offered == null || amount > 0 && !offered.equals(aspect)) return 0;
        // The kind's capacity bounds the amount, and nothing is added once the tube is full.
        int fitted = Math.min(count, kind().capacity() - amount);
        if (fitted <= 0) return 0;
        store(offered, fitted);
        return fitted;
    }

    /** Server tick: refresh suction, then draw one unit if a weaker neighbour has some. */
    public void tick() {
        // A shut valve drops its suction to 0 instead of taking it on from its neighbours.
        EssentiaTubeFlow.Suction seen = closed() ? new EssentiaTubeFlow.Suction(0, null) : EssentiaTubeFlow.suction(f_58857_, f_58858_, this);
        // A change of suction only marks the entity for saving; no block update is sent here.
        if (seen.amount() != suction || seen.aspect() != suctionType) { suction = seen.amount(); suctionType = seen.aspect(); m_6596_(); }
        if (!closed()) EssentiaTubeFlow.pull(f_58857_, f_58858_, this);
    }

    private void changed() { m_6596_(); if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3); }
    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        aspect = TCAspects.catalog().find(tag.m_128461_("Aspect")).orElse(null);
        // An amount is kept only when a known aspect is saved with it.
        amount = aspect == null ? 0 : tag.m_128451_("Amount");
        filter = TCAspects.catalog().find(tag.m_128461_("Filter")).orElse(null);
        suction = tag.m_128451_("Suction");
        suctionType = TCAspects.catalog().find(tag.m_128461_("SuctionType")).orElse(null);
    }
    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (aspect != null) tag.m_128359_("Aspect", aspect.tag());
        tag.m_128405_("Amount", amount);
        if (filter != null) tag.m_128359_("Filter", filter.tag());
        tag.m_128405_("Suction", suction);
        if (suctionType != null) tag.m_128359_("SuctionType", suctionType.tag());
    }
    @Override public CompoundTag m_5995_() { return m_187482_(); }
    /**
     * The client packet carries the update tag, which is the full saved data including suction.
     */
    @Override public Packet<ClientGamePacketListener> m_58483_() { return ClientboundBlockEntityDataPacket.m_195640_(this); }
}
