// Stand-in for Minecraft's LevelLightEngine: the light of a level; the stand-in level works light out from the blocks when asked, so this engine holds no state; called members only.
package net.minecraft.world.level.lighting;

public class LevelLightEngine {
}
