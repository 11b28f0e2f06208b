// Stand-in for Forge's MultiPartBlockStateBuilder: a blockstate made of parts, each shown when its property conditions hold.
package net.minecraftforge.client.model.generators;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import net.minecraft.world.level.block.state.properties.Property;

public class MultiPartBlockStateBuilder implements BlockStateProvider.IGeneratedBlockState {
	private final List<PartBuilder> parts = new ArrayList<>();

	public ConfiguredModel.Builder<PartBuilder> part() {
		PartBuilder part = new PartBuilder();
		return new ConfiguredModel.Builder<>(models -> {
			part.models = models;
			parts.add(part);
			return part;
		});
	}

	@Override
	public JsonObject toJson() {
		JsonArray all = new JsonArray();
		for (PartBuilder part : parts) {
			JsonObject json = new JsonObject();
			// Only the first model reaches the JSON here; Forge writes all of a part's models, as
			// an array when there are several.
			json.add("apply", part.models[0].toJson());
			if (!part.conditions.isEmpty()) {
				JsonObject when = new JsonObject();
				part.conditions.forEach(when::addProperty);
				json.add("when", when);
			}
			all.add(json);
		}
		JsonObject json = new JsonObject();
		json.add("multipart", all);
		return json;
	}

	public class PartBuilder {
		ConfiguredModel[] models;
		final Map<String, String> conditions = new LinkedHashMap<>();

		@SafeVarargs
		public final <T extends Comparable<T>> PartBuilder condition(Property<T> property, T... values) {
			if (conditions.containsKey(property.m_61708_()))
				throw new IllegalArgumentException("Cannot set condition for property \"" + property.m_61708_() + "\" more than once");
			conditions.put(property.m_61708_(), Stream.of(values).map(property::m_6940_).collect(Collectors.joining("|")));
			return this;
		}

		public MultiPartBlockStateBuilder end() {
			return MultiPartBlockStateBuilder.this;
		}
	}
}
