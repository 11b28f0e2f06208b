// Stand-in for Minecraft's MultiPlayerGameMode: the client's actions sent to the in-process server; called members only.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) { this.minecraft = minecraft; }

    /** handleInventoryButtonClick: the server's player presses the button on its open menu when the container id matches. */
    public void m_105208_(int containerId, int buttonId) {
        if (minecraft.f_91074_ == null) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        Player player = server == null ? null : server.m_6846_().m_11259_(minecraft.f_91074_.m_20148_());
        if (player == null) player = minecraft.f_91074_;
        if (player.f_36096_.f_38840_ == containerId && player.f_36096_.m_6366_(player, buttonId)) player.f_36096_.m_38946_();
    }
}
