// Stand-in for Minecraft's GameConfig: the client's start settings; called members only.
package net.minecraft.client.main;

public class GameConfig {
}
