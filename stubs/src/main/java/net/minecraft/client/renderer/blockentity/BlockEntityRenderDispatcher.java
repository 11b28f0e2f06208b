// Stand-in for Minecraft's BlockEntityRenderDispatcher: finds the renderer of a block entity; called members only.
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {
}
