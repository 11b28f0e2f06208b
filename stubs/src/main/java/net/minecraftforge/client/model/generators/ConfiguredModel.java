// Stand-in for Forge's ConfiguredModel: a model with its rotation, as one blockstate variant.
package net.minecraftforge.client.model.generators;

import java.util.function.Function;
import com.google.gson.JsonObject;

public final class ConfiguredModel {
	public final ModelFile model;
	public final int rotationX;
	public final int rotationY;
	public final boolean uvLock;

	/**
	 * Neither model nor rotations are checked here, while Forge's constructor rejects a null model
	 * and rotations other than 0, 90, 180 or 270.
	 */
	public ConfiguredModel(ModelFile model, int rotationX, int rotationY, boolean uvLock) {
		this.model = model;
		this.rotationX = rotationX;
		this.rotationY = rotationY;
		this.uvLock = uvLock;
	}

	public static Builder<?> builder() {
		return new Builder<>(models -> models);
	}

	JsonObject toJson() {
		JsonObject json = new JsonObject();
		json.addProperty("model", model.getLocation().toString());
		if (rotationX != 0)
			json.addProperty("x", rotationX);
		if (rotationY != 0)
			json.addProperty("y", rotationY);
		if (uvLock)
			json.addProperty("uvlock", true);
		return json;
	}

	public static class Builder<T> {
		private final Function<ConfiguredModel[], T> callback;
		private ModelFile model;
		private int rotationX;
		private int rotationY;
		private boolean uvLock;

		Builder(Function<ConfiguredModel[], T> callback) {
			this.callback = callback;
		}

		public Builder<T> modelFile(ModelFile model) {
			this.model = model;
			return this;
		}

		public Builder<T> rotationX(int rotation) {
			this.rotationX = rotation;
			return this;
		}

		public Builder<T> rotationY(int rotation) {
			this.rotationY = rotation;
			return this;
		}

		public Builder<T> uvLock(boolean uvLock) {
			this.uvLock = uvLock;
			return this;
		}

		public ConfiguredModel[] build() {
			return new ConfiguredModel[] { new ConfiguredModel(model, rotationX, rotationY, uvLock) };
		}

		public T addModel() {
			return callback.apply(build());
		}
	}
}
