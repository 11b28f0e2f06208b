/*
 * Moves essentia one unit at a time between a pipe-like neighbour behind the block and containers
 * in front of it, in a direction fixed per block by toJars. A server-only ticker drives Tile.tick
 * every fifth game tick. The tile keeps a one-unit buffer, a distance-sorted list of container
 * positions from scan, and the earliest game time of the next rescan. In toJars mode it pulls from
 * the back neighbour into the highest-suction container; otherwise it drains the nearest container
 * holding the aspect the neighbour asks for. Each hop sends a Transfer message to nearby clients.
 */
package me.evrimex.thaumacont.futures.expansion;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.evrimex.thaumacont.base.api.aspects.EssentiaStorageApi;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.EssentiaSource;
import me.evrimex.thaumacont.base.content.EssentiaSources;
import me.evrimex.thaumacont.base.content.EssentiaTransport;
import me.evrimex.thaumacont.base.content.RevealedAspectContainer;
import me.evrimex.thaumacont.futures.FutureFeatures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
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
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.PacketDistributor;

public class EssentiaTransceiver extends BaseEntityBlock {
    /**
     * FACING records where the front points; the opposite face is the only side that pipes connect
     * to.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;
    public final boolean toJars;
    /**
     * toJars is final and read by the tile through its block state, so the direction belongs to
     * the block itself, not to saved tile data.
     */
    public EssentiaTransceiver(boolean toJars) {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60978_(2.0F).m_60955_());
        this.toJars = toJars;
        m_49959_(m_49966_().m_61124_(FACING, Direction.NORTH));
    }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(FACING); }
    @Override public BlockState m_5573_(BlockPlaceContext c) { return m_49966_().m_61124_(FACING, c.m_43719_()); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    @Override public VoxelShape m_5940_(BlockState s, BlockGetter g, BlockPos p, CollisionContext c) { return m_49796_(3,3,3,13,13,13); }
    @Override public BlockEntity m_142194_(BlockPos p, BlockState s) { return new Tile(p, s); }
    /**
     * Returns no ticker on the client, so all transfers and buffer changes happen on the server
     * and reach clients through changed() and the update packet.
     */
    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return level.f_46443_ ? null : m_152132_(type, RestoredContent.TRANSCEIVER_ENTITY.get(), (level1, pos, state1, blockEntity) -> ((Tile)blockEntity).tick());
    }

    public static class Tile extends BlockEntity implements EssentiaTransport, RevealedAspectContainer {
        /**
         * buffer holds at most one unit of one aspect, null when empty; jars starts empty until
         * the first scan; rescan is the game time before which scan returns early.
         */
        private Aspect buffer; private List<BlockPos> jars = List.of(); private long rescan;
        public Tile(BlockPos pos, BlockState state) { super(RestoredContent.TRANSCEIVER_ENTITY.get(), pos, state); }
        public Direction front() { return m_58900_().m_61143_(FACING); }
        private boolean toJars() { return ((EssentiaTransceiver)m_58900_().m_60734_()).toJars; }
        /**
         * Marks the tile dirty and, on the server, sends a block update with flag 2 so clients
         * receive the new buffer.
         */
        private void changed() { m_6596_(); if (f_58857_ != null && !f_58857_.f_46443_) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 2); }
        // Collects supported essentia containers within 16 blocks on the front side, nearest first; rescans at most every 100 ticks.
        private void scan() {
            if (f_58857_.m_46467_() < rescan) return; rescan = f_58857_.m_46467_() + 100;
            ArrayList<BlockPos> found = new ArrayList<>(); ServerLevel server = (ServerLevel)f_58857_;
            // Loops over chunk coordinates covering the 33-block box; shift binds looser than plus
            // and minus, so for x = 5 this runs from (5-16)>>4 = -1 to (5+16)>>4 = 1, three chunk
            // columns per axis.
            for (int x = f_58858_.m_123341_() - 16 >> 4; x <= f_58858_.m_123341_() + 16 >> 4; x++) for (int z = f_58858_.m_123343_() - 16 >> 4; z <= f_58858_.m_123343_() + 16 >> 4; z++) {
                // Chunks that come back null are skipped.
                LevelChunk chunk = server.m_7726_().m_7131_(x, z); if (chunk == null) continue;
                for (Map.Entry<BlockPos, BlockEntity> entry : chunk.m_62954_().entrySet()) { BlockPos d = entry.getKey().m_121996_(f_58858_);
                    // Keeps block entities within 16 on every axis whose offset has a non-negative
                    // dot product with the front direction, the front half-space including the
                    // block's own plane; facing east, an offset of (-3, 2, 0) gives -3 and is
                    // dropped.
                    if (Math.abs(d.m_123341_()) <= 16 && Math.abs(d.m_123342_()) <= 16 && Math.abs(d.m_123343_()) <= 16
                            && d.m_123341_()*front().m_122429_() + d.m_123342_()*front().m_122430_() + d.m_123343_()*front().m_122431_() >= 0)
                        if (entry.getValue() instanceof EssentiaSource && EssentiaStorageApi.supports(entry.getValue(), null)) found.add(entry.getKey().m_7949_());
                }
            }
            // Sorting by distance, with the packed position as tie-break, gives a stable order, so
            // receiver and the drain loop both prefer the nearest container.
            found.sort(Comparator.comparingDouble((BlockPos p) -> p.m_123331_(f_58858_)).thenComparingLong(BlockPos::m_121878_));
            jars = List.copyOf(found);
        }
        // Picks the loaded container that accepts the aspect and pulls with the highest suction.
        private BlockPos receiver(ServerLevel server, Aspect aspect) {
            // highest starts at -1 so a container with zero suction, or one that is not an
            // EssentiaTransport, can still win; the strict comparison lets the earliest, nearest,
            // candidate win ties.
            BlockPos best = null; int highest = -1;
            for (BlockPos p : jars) { if (!server.m_46805_(p)) continue; BlockEntity t = server.m_7702_(p);
                // A simulated one-unit insert must report 1, so full or refusing containers are
                // passed over unchanged.
                if (t instanceof EssentiaSource && EssentiaStorageApi.atInventory(server,p).insert(aspect,1,true)==1) {
                    int suction = 0;
                    // Suction is the largest value over sides that accept input and whose filter
                    // is empty or matches the aspect.
                    if (t instanceof EssentiaTransport transport) for (Direction side : Direction.values()) if (transport.canInput(side)) { Aspect filter = transport.suctionType(side); if (filter == null || filter.equals(aspect)) suction = Math.max(suction, transport.suction(side)); }
                    if (suction > highest) { highest = suction; best = p; }
                }
            }
            return best;
        }
        public void tick() {
            // Works only on a server level, on game times divisible by 5, and while the
            // restoration group is enabled.
            if (!(f_58857_ instanceof ServerLevel server) || f_58857_.m_46467_() % 5 != 0 || !FutureFeatures.Group.RESTORATION.enabled()) return;
            // The neighbour sits opposite the front; if its chunk is unloaded the whole tick is
            // skipped, leaving any held buffer as it is.
            BlockPos behind = f_58858_.m_121945_(front().m_122424_()); if (!f_58857_.m_46805_(behind)) return;
            EssentiaTransport pipe = f_58857_.m_7702_(behind) instanceof EssentiaTransport transport ? transport : null;
            Aspect before = buffer;
            if (toJars()) {
                scan(); BlockPos target = null;
                // Pulls only when the pipe offers toward this block and its suction is below the
                // 128 this tile advertises, and only after a receiver is found, so nothing is
                // taken that has nowhere to go.
                if (buffer == null && pipe != null && pipe.canOutput(front()) && pipe.suction(front()) < 128 && pipe.minimumSuction() <= 128) { Aspect aspect = pipe.essentiaType(front()); if (aspect != null) target = receiver(server, aspect); if (target != null && pipe.takeEssentia(aspect,1,front())==1) buffer=aspect; }
                // Reuses the target found above or looks one up for a buffer held from an earlier
                // tick; pulse runs before clearing because it reads buffer for the colour and
                // returns early when it is null.
                if (buffer != null) { if (target == null) target = receiver(server, buffer); if (target != null && EssentiaStorageApi.atInventory(server,target).insert(buffer,1,false)==1) { pulse(target); buffer=null; } }
            } else if (pipe != null && pipe.canInput(front()) && pipe.suction(front()) > 0) {
                // The other mode works only when the back neighbour accepts input toward this
                // block with positive suction; its requested aspect decides what to drain.
                Aspect wanted = pipe.suctionType(front());
                // Cached containers are tried nearest first; if none yields a unit,
                // EssentiaSources.drain searches from the front within 16 as a fallback. buffer is
                // set before pulse so the message carries the aspect's colour.
                if (buffer == null && wanted != null) { scan(); BlockPos drainedFrom = null; for (BlockPos pos : jars) if (f_58857_.m_46805_(pos) && f_58857_.m_7702_(pos) instanceof EssentiaSource src && src.takeFromContainer(wanted,1)) { drainedFrom = pos; break; } if (drainedFrom == null) drainedFrom = EssentiaSources.drain(this, wanted, front(), 16, false).orElse(null); if (drainedFrom != null) { buffer = wanted; pulse(drainedFrom); } }
                // A unit the pipe refuses stays held and is offered again next pass without
                // draining more.
                if (buffer != null && pipe.addEssentia(buffer, 1, front()) > 0) buffer=null;
            }
            // changed() runs only when the buffer differs from its value at the start of the tick,
            // so idle ticks send no updates.
            if (!Objects.equals(before, buffer)) changed();
        }
        /**
         * The Transfer runs from source to destination: this block to the container in toJars
         * mode, the container to this block otherwise; it reaches clients within 32 blocks in the
         * same dimension.
         */
        private void pulse(BlockPos pos) { if (!(f_58857_ instanceof ServerLevel server) || buffer == null) return; ExpansionNetwork.Transfer transfer = new ExpansionNetwork.Transfer(server.m_46472_().m_135782_(), toJars() ? f_58858_ : pos, toJars() ? pos : f_58858_, buffer.color()); ExpansionNetwork.CHANNEL.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(f_58858_.m_123341_(), f_58858_.m_123342_(), f_58858_.m_123343_(), 32.0D, server.m_46472_())), transfer); }
        public AspectAmounts revealedAspects() { return buffer == null ? new AspectAmounts() : new AspectAmounts().add(buffer,1); }
        @Override public boolean connectable(Direction side) { return side == front().m_122424_(); }
        @Override public boolean canInput(Direction side) { return toJars() && connectable(side); }
        @Override public boolean canOutput(Direction side) { return !toJars() && connectable(side); }
        @Override public Aspect suctionType(Direction side) { return buffer; }
        /**
         * Advertises 128 on the back face only while in toJars mode and empty; tick compares the
         * pipe's own suction against this figure.
         */
        @Override public int suction(Direction side) { return toJars() && buffer == null && connectable(side) ? 128 : 0; }
        @Override public int minimumSuction() { return 0; }
        @Override public Aspect essentiaType(Direction side) { return buffer; }
        @Override public int essentiaAmount(Direction side) { return buffer == null ? 0 : 1; }
        /**
         * Takes a single unit whatever amount is offered, only when empty, enabled, in toJars mode
         * and through the back face; returns 1 or 0.
         */
        @Override public int addEssentia(Aspect aspect, int amount, Direction side) { if (FutureFeatures.Group.RESTORATION.enabled() && aspect != null && amount > 0 && buffer == null && canInput(side)) { buffer = aspect; changed(); return 1; } return 0; }
        /**
         * Gives up the held unit only for a matching aspect through the back face in the other
         * mode, returning 1 regardless of the amount asked.
         */
        @Override public int takeEssentia(Aspect aspect, int amount, Direction side) { if (amount > 0 && buffer != null && buffer.equals(aspect) && canOutput(side)) { buffer = null; changed(); return 1; } return 0; }
        @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); if (buffer != null) tag.m_128359_("Buffer", buffer.tag()); }
        /**
         * When the catalog finds no aspect for the stored string, the buffer loads as empty.
         */
        @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); buffer = TCAspects.catalog().find(tag.m_128461_("Buffer")).orElse(null); }
        @Override public CompoundTag m_5995_() { return m_187482_(); }
        public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.m_195640_(this); }
        @Override public Packet m_58483_() { return (Packet) getUpdatePacket(); }
    }
}
