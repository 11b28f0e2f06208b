// Stand-in for Minecraft's ModelLayerLocation: a model id and layer name.
package net.minecraft.client.model.geom;

import java.util.Objects;
import net.minecraft.resources.ResourceLocation;

public final class ModelLayerLocation {
	private final ResourceLocation model;
	private final String layer;

	public ModelLayerLocation(ResourceLocation model, String layer) {
		this.model = model;
		this.layer = layer;
	}

	public ResourceLocation m_171123_() {
		return model;
	}

	public String m_171124_() {
		return layer;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ModelLayerLocation location && model.equals(location.model) && layer.equals(location.layer);
	}

	@Override
	public int hashCode() {
		// Objects.hash gives 961 more than Minecraft's 31 times model hash plus layer hash.
		return Objects.hash(model, layer);
	}

	@Override
	public String toString() {
		return model + "#" + layer;
	}
}
