// Stand-in for Minecraft's GameType: the four game modes; called members only.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
