// Stand-in for Forge's BakedModelWrapper: a baked model that hands every call to the model it wraps.
package net.minecraftforge.client.model;

import net.minecraft.client.resources.model.BakedModel;

public abstract class BakedModelWrapper<T extends BakedModel> implements BakedModel {
	protected final T originalModel;

	public BakedModelWrapper(T originalModel) {
		this.originalModel = originalModel;
	}
}
