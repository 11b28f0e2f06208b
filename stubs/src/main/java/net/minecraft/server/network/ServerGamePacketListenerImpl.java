// Stand-in for Minecraft's ServerGamePacketListenerImpl: a logged-in player's server side of the connection; called members only.
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer f_9743_;
    /** Whether the player floated last tick, and for how many ticks they have been above ground (the flying kick reads them). */
    private boolean f_9736_;
    private int f_9737_;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.f_9743_ = player; }

    /** tick: while the player floats, the ticks above ground add up; otherwise both are cleared. */
    public void m_9933_() {
        if (f_9736_ && !f_9743_.m_5803_() && !f_9743_.m_20159_() && !f_9743_.m_21224_()) f_9737_++;
        else {
            f_9736_ = false;
            f_9737_ = 0;
        }
    }

    /** noBlocksAround: only air in and just below the entity's box. */
    private boolean m_9793_(net.minecraft.world.entity.Entity entity) {
        var box = entity.m_20191_().m_82400_(0.0625).m_82363_(0.0, -0.55, 0.0);
        for (var pos : net.minecraft.core.BlockPos.m_121940_(net.minecraft.core.BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_), net.minecraft.core.BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_)))
            if (!entity.m_9236_().m_8055_(pos).m_60795_()) return false;
        return true;
    }
}
