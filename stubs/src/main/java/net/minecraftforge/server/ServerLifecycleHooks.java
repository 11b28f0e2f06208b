// Stand-in for Forge's ServerLifecycleHooks: remembers the running server from its start to its stop; called members only.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() { return currentServer; }

    /** Called by the host before the server starts. */
    public static boolean handleServerAboutToStart(MinecraftServer server) {
        currentServer = server;
        return true;
    }

    /** Called by the host once the server has stopped. */
    public static void handleServerStopped(MinecraftServer server) {
        if (currentServer == server) currentServer = null;
    }
}
