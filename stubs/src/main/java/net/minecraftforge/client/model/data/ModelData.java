// Stand-in for Forge's ModelData: typed properties handed to a baked model.
package net.minecraftforge.client.model.data;

import java.util.HashMap;
import java.util.Map;

public final class ModelData {
	public static final ModelData EMPTY = new ModelData(Map.of());
	private final Map<ModelProperty<?>, Object> properties;

	private ModelData(Map<ModelProperty<?>, Object> properties) {
		this.properties = properties;
	}

	@SuppressWarnings("unchecked")
	public <T> T get(ModelProperty<T> property) {
		return (T) properties.get(property);
	}

	public Builder derive() {
		return new Builder(new HashMap<>(properties));
	}

	public static final class Builder {
		private final Map<ModelProperty<?>, Object> properties;

		private Builder(Map<ModelProperty<?>, Object> properties) {
			this.properties = properties;
		}

		/**
		 * Stores the value unchecked, where Forge's builder first tests it against the property.
		 */
		public <T> Builder with(ModelProperty<T> property, T value) {
			properties.put(property, value);
			return this;
		}

		public ModelData build() {
			return new ModelData(Map.copyOf(properties));
		}
	}
}
