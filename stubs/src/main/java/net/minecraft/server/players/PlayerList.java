// Stand-in for Minecraft's PlayerList: the players logged in to the server; called members only.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final net.minecraft.server.MinecraftServer server;

    public PlayerList() { this(null); }

    public PlayerList(net.minecraft.server.MinecraftServer server) { this.server = server; }

    /** getServer. */
    public net.minecraft.server.MinecraftServer m_7873_() { return server; }

    /** placeNewPlayer: the player is online from now on. */
    public void m_11261_(ServerPlayer player) { if (!players.contains(player)) players.add(player); }

    /** remove: the player has logged out. */
    public void m_11286_(ServerPlayer player) { players.remove(player); }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() { return List.copyOf(players); }

    /** getPlayer by id, or null. */
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer player : players) if (player.m_20148_().equals(id)) return player;
        return null;
    }

    /** getPlayerByName, or null. */
    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer player : players) if (player.m_36316_().getName().equalsIgnoreCase(name)) return player;
        return null;
    }
}
