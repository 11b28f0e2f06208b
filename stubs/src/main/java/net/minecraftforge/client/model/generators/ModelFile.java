// Stand-in for Forge's ModelFile: a model referred to by id, either built here or expected to exist.
package net.minecraftforge.client.model.generators;

import net.minecraft.resources.ResourceLocation;

public abstract class ModelFile {
	protected ResourceLocation location;

	protected ModelFile(ResourceLocation location) {
		this.location = location;
	}

	public ResourceLocation getLocation() {
		return location;
	}

	public static class UncheckedModelFile extends ModelFile {
		public UncheckedModelFile(ResourceLocation location) {
			super(location);
		}

		public UncheckedModelFile(String location) {
			this(ResourceLocation.parse(location));
		}
	}

	public static class ExistingModelFile extends ModelFile {
		public ExistingModelFile(ResourceLocation location) {
			super(location);
		}
	}
}
