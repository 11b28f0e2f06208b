// Stand-in for Minecraft's ItemModelShaper: the baked model of each item.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemModelShaper {
	private final Map<Item, BakedModel> models = new HashMap<>();

	/** getItemModel: the stack's item's baked model, or null when none was baked. */
	public BakedModel m_109406_(ItemStack stack) {
		return models.get(stack.m_41720_());
	}
}
