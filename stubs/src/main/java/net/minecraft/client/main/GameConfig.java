// Stand-in for Minecraft's GameConfig: the client's start settings; called members only.
package net.minecraft.client.main;

public class GameConfig {
    /** Quick play targets from the command line. */
    public record QuickPlayData(String path, String singleplayer, String multiplayer, String realms) {}
}
