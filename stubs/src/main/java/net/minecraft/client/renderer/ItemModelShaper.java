// Stand-in for Minecraft's ItemModelShaper: the baked model of each item.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemModelShaper {
	private final Map<Item, BakedModel> models = new HashMap<>();

	/** The model of an item none was baked for, as the game's missing model: no quads, the missing sprite. */
	private static final BakedModel MISSING = new BakedModel() {
		private final net.minecraft.client.renderer.texture.TextureAtlasSprite sprite = new net.minecraft.client.renderer.texture.TextureAtlasSprite(new net.minecraft.resources.ResourceLocation("minecraft", "missingno"), 0, 1, 0, 1);
		@Override public java.util.List<net.minecraft.client.renderer.block.model.BakedQuad> m_213637_(net.minecraft.world.level.block.state.BlockState state, net.minecraft.core.Direction side, net.minecraft.util.RandomSource random) { return java.util.List.of(); }
		@Override public boolean m_7541_() { return false; }
		@Override public net.minecraft.client.renderer.texture.TextureAtlasSprite m_6160_() { return sprite; }
		@Override public net.minecraft.client.renderer.block.model.ItemOverrides m_7343_() { return null; }
	};

	/** getItemModel: the stack's item's baked model, or the missing model when none was baked. */
	public BakedModel m_109406_(ItemStack stack) {
		return models.getOrDefault(stack.m_41720_(), MISSING);
	}
}
