// Stand-in for Minecraft's BlockModelShaper: the model id of each block state.
package net.minecraft.client.renderer.block;

public class BlockModelShaper {
}
