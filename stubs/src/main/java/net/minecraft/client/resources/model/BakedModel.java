// Stand-in for Minecraft's BakedModel: a baked block or item model; called members only.
package net.minecraft.client.resources.model;

import java.util.List;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.ChunkRenderTypeSet;
import net.minecraftforge.client.model.data.ModelData;

public interface BakedModel {
	List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource random);

	boolean m_7541_();

	TextureAtlasSprite m_6160_();

	ItemOverrides m_7343_();

	default List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random, ModelData data, RenderType renderType) {
		return m_213637_(state, side, random);
	}

	default boolean useAmbientOcclusion(BlockState state) {
		return m_7541_();
	}

	default boolean useAmbientOcclusion(BlockState state, RenderType renderType) {
		return useAmbientOcclusion(state);
	}

	/**
	 * Always the one type RenderType.m_110451_ gives, ignoring the state, unlike Forge, which
	 * looks up the render types registered for the block.
	 */
	default ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource random, ModelData data) {
		return ChunkRenderTypeSet.of(RenderType.m_110451_());
	}

	default ModelData getModelData(BlockAndTintGetter level, BlockPos pos, BlockState state, ModelData data) {
		return data;
	}
}
