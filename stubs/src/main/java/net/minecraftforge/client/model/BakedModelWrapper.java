// Stand-in for Forge's BakedModelWrapper: a baked model that hands every call to the model it wraps.
package net.minecraftforge.client.model;

import net.minecraft.client.resources.model.BakedModel;

/**
 * Only these calls reach the wrapped model; the rest of BakedModel, which Forge's wrapper also
 * passes on, must come from subclasses or interface defaults.
 */
public abstract class BakedModelWrapper<T extends BakedModel> implements BakedModel {
	protected final T originalModel;

	public BakedModelWrapper(T originalModel) {
		this.originalModel = originalModel;
	}

	@Override
	public java.util.List<net.minecraft.client.renderer.block.model.BakedQuad> m_213637_(net.minecraft.world.level.block.state.BlockState state, net.minecraft.core.Direction side, net.minecraft.util.RandomSource random) {
		return originalModel.m_213637_(state, side, random);
	}

	@Override
	public boolean m_7541_() {
		return originalModel.m_7541_();
	}

	@Override
	public net.minecraft.client.renderer.texture.TextureAtlasSprite m_6160_() {
		return originalModel.m_6160_();
	}

	@Override
	public net.minecraft.client.renderer.block.model.ItemOverrides m_7343_() {
		return originalModel.m_7343_();
	}

	@Override
	public java.util.List<net.minecraft.client.renderer.block.model.BakedQuad> getQuads(net.minecraft.world.level.block.state.BlockState state, net.minecraft.core.Direction side, net.minecraft.util.RandomSource random, net.minecraftforge.client.model.data.ModelData data, net.minecraft.client.renderer.RenderType renderType) {
		return originalModel.getQuads(state, side, random, data, renderType);
	}

	@Override
	public net.minecraftforge.client.ChunkRenderTypeSet getRenderTypes(net.minecraft.world.level.block.state.BlockState state, net.minecraft.util.RandomSource random, net.minecraftforge.client.model.data.ModelData data) {
		return originalModel.getRenderTypes(state, random, data);
	}

	@Override
	public net.minecraftforge.client.model.data.ModelData getModelData(net.minecraft.world.level.BlockAndTintGetter level, net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState state, net.minecraftforge.client.model.data.ModelData data) {
		return originalModel.getModelData(level, pos, state, data);
	}
}
