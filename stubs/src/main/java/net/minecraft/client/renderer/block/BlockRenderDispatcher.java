// Stand-in for Minecraft's BlockRenderDispatcher: draws block models; nothing is drawn.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
	private final BlockModelShaper blockModelShaper = new BlockModelShaper();
	private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();

	public BlockModelShaper m_110907_() {
		return blockModelShaper;
	}

	public BakedModel m_110910_(BlockState state) {
		return blockModelShaper.m_110893_(state);
	}

	public ModelBlockRenderer m_110937_() {
		return modelRenderer;
	}

	/**
	 * Draws nothing here, unlike Minecraft, which draws the state's model into the buffers.
	 */
	public void m_110912_(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
	}
}
