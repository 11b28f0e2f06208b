// Stand-in for Forge's ClientPlayerNetworkEvent: the client player logging in and out.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    private final net.minecraft.client.multiplayer.MultiPlayerGameMode multiPlayerGameMode;
    private final net.minecraft.client.player.LocalPlayer player;
    private final net.minecraft.network.Connection connection;

    protected ClientPlayerNetworkEvent(net.minecraft.client.multiplayer.MultiPlayerGameMode gameMode, net.minecraft.client.player.LocalPlayer player, net.minecraft.network.Connection connection) {
        this.multiPlayerGameMode = gameMode; this.player = player; this.connection = connection;
    }

    public net.minecraft.client.multiplayer.MultiPlayerGameMode getMultiPlayerGameMode() { return multiPlayerGameMode; }

    public net.minecraft.client.player.LocalPlayer getPlayer() { return player; }

    public net.minecraft.network.Connection getConnection() { return connection; }

    /** Posted when the client player joins a world. */
    public static class LoggingIn extends ClientPlayerNetworkEvent {
        public LoggingIn(net.minecraft.client.multiplayer.MultiPlayerGameMode gameMode, net.minecraft.client.player.LocalPlayer player, net.minecraft.network.Connection connection) { super(gameMode, player, connection); }
    }

    /** Posted when the client player leaves a world. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
        public LoggingOut(net.minecraft.client.multiplayer.MultiPlayerGameMode gameMode, net.minecraft.client.player.LocalPlayer player, net.minecraft.network.Connection connection) { super(gameMode, player, connection); }
    }
}
