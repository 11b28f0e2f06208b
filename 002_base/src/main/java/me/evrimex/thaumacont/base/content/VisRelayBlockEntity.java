/*
 * A vis relay: passes vis from its parent on to relays and devices within eight blocks. The
 * parent's point is kept for the beam the client draws between them.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.api.visnet.VisEndpoint;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class VisRelayBlockEntity extends VisNetworkNodeBlockEntity {
    private Vec3 parentPoint;

    public VisRelayBlockEntity(BlockPos pos, BlockState state) { this(TCArcane.VIS_RELAY_ENTITY.get(), pos, state); }
    public VisRelayBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    @Override public int range() { return 8; }
    @Override public boolean source() { return false; }
    /** Where the beam ends on this relay: the crystal in its middle. */
    public Vec3 beamPoint() { return point(); }
    /** Where the beam from the parent starts, or null when the relay has none. */
    public Vec3 displayedParentPoint() { return parentPoint; }
    @Override public void parentChanged(VisEndpoint parent) {
        parentPoint = parent == null ? null : parent.point();
        m_6596_();
        if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    public void tick() { join(); }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        parentPoint = tag.m_128441_("ParentX") ? new Vec3(tag.m_128459_("ParentX"), tag.m_128459_("ParentY"), tag.m_128459_("ParentZ")) : null;
    }
    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (parentPoint != null) { tag.m_128347_("ParentX", parentPoint.f_82479_); tag.m_128347_("ParentY", parentPoint.f_82480_); tag.m_128347_("ParentZ", parentPoint.f_82481_); }
    }
    @Override public CompoundTag m_5995_() { return m_187482_(); }
    @Override public Packet<ClientGamePacketListener> m_58483_() { return ClientboundBlockEntityDataPacket.m_195640_(this); }
}
