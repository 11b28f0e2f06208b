// Stand-in for Minecraft's BlockModelShaper: the model id of each block state.
package net.minecraft.client.renderer.block;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockModelShaper {
	private final Map<BlockState, BakedModel> models = new HashMap<>();

	/** The model id of a state: the block's id with its property values as the variant. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static ModelResourceLocation m_110895_(BlockState state) {
		String variant = state.m_61148_().entrySet().stream().sorted(Map.Entry.comparingByKey((a, b) -> a.m_61708_().compareTo(b.m_61708_())))
				.map(entry -> entry.getKey().m_61708_() + "=" + ((Property) entry.getKey()).m_6940_((Comparable) entry.getValue())).collect(Collectors.joining(","));
		return new ModelResourceLocation(ForgeRegistries.BLOCKS.getKey(state.m_60734_()), variant);
	}

	/**
	 * Nothing fills the map here, so every state gives null, and so does the particle sprite;
	 * Minecraft falls back to the missing model.
	 */
	public BakedModel m_110893_(BlockState state) {
		return models.get(state);
	}

	public TextureAtlasSprite m_110882_(BlockState state) {
		BakedModel model = m_110893_(state);
		return model == null ? null : model.m_6160_();
	}
}
