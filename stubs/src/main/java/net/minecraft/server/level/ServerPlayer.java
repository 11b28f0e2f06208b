// Stand-in for Minecraft's ServerPlayer: a player on the server with its game mode and connection; called members only.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends net.minecraft.world.entity.player.Player implements net.minecraft.commands.CommandSource {
    public final MinecraftServer f_8924_;
    /** This player's side of the connection; one per login. */
    public ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    private GameType gameMode = GameType.SURVIVAL;
    /** gameMode: how this player breaks blocks. */
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), 0, profile);
        this.f_8924_ = server;
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    private final net.minecraft.server.PlayerAdvancements advancements = new net.minecraft.server.PlayerAdvancements(this);

    /** getAdvancements */
    public net.minecraft.server.PlayerAdvancements m_8960_() { return advancements; }

    /** setGameMode: false when the player already is in that mode. */
    public boolean m_143403_(GameType mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        m_150110_().f_35937_ = mode == GameType.CREATIVE;
        m_150110_().f_35936_ = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        m_150110_().f_35934_ = m_150110_().f_35936_;
        m_150110_().f_35938_ = mode != GameType.ADVENTURE && mode != GameType.SPECTATOR;
        return true;
    }

    /** sendSystemMessage: shown in the player's chat. */
    public void m_213846_(net.minecraft.network.chat.Component message) { m_5661_(message, false); }
    @Override public boolean m_6999_() { return true; }
    @Override public boolean m_7028_() { return true; }
    @Override public boolean m_6102_() { return true; }

    /** createCommandSourceStack: commands this player runs, at its place and with its permission level. */
    public net.minecraft.commands.CommandSourceStack m_20203_() {
        return new net.minecraft.commands.CommandSourceStack(this, m_20182_(), new net.minecraft.world.phys.Vec2(m_146909_(), m_146908_()), m_284548_(), m_20310_(4) ? 4 : 0,
                m_36316_().getName(), m_5446_(), f_8924_, this);
    }

    @Override public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }

    /** tick: the player's tick, then the open menu sends its changes (broadcastChanges). */
    @Override public void m_8119_() {
        super.m_8119_();
        f_36096_.m_38946_();
    }

    /** hasPermissions: like the owner of an integrated server, the first player on the server is an operator (level 4); others have level 0. */
    public boolean m_20310_(int level) {
        var players = f_8924_.m_6846_().m_11314_();
        return level <= (!players.isEmpty() && players.get(0) == this ? 4 : 0);
    }

    /** teleportTo: moves the player into the level at the position and facing. */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        ServerLevel from = m_9236_() != level && m_9236_() instanceof ServerLevel old ? old : null;
        if (from != null) from.transfer(this, level);
        m_7678_(x, y, z, yaw, pitch);
        // A change of level is told to the game bus, as Forge does after a dimension change.
        if (from != null) net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.PlayerChangedDimensionEvent(this, from.m_46472_(), level.m_46472_()));
    }
}
