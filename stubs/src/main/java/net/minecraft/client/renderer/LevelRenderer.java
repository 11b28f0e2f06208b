// Stand-in for Minecraft's LevelRenderer: the world renderer's called members; nothing is drawn.
package net.minecraft.client.renderer;

public class LevelRenderer {
}
