// Stand-in for Minecraft's BlockRenderDispatcher: draws block models; nothing is drawn.
package net.minecraft.client.renderer.block;

public class BlockRenderDispatcher {
}
