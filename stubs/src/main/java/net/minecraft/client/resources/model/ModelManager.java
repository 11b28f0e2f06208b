// Stand-in for Minecraft's ModelManager: the baked models by id; called members only.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class ModelManager {
	private final Map<ResourceLocation, BakedModel> models = new HashMap<>();

	/** The baked model of an id, or null when none was baked. */
	public BakedModel getModel(ResourceLocation id) {
		return models.get(id);
	}
}
