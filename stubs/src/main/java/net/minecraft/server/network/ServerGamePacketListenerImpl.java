// Stand-in for Minecraft's ServerGamePacketListenerImpl: a logged-in player's server side of the connection; called members only.
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer f_9743_;
    /** Whether the player floated last tick, and for how many ticks they have been above ground (the flying kick reads them). */
    private boolean f_9736_;
    private int f_9737_;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.f_9743_ = player; }
}
