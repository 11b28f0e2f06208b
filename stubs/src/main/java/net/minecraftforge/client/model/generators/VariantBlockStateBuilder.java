// Stand-in for Forge's VariantBlockStateBuilder: a blockstate with one variant per block state.
package net.minecraftforge.client.model.generators;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class VariantBlockStateBuilder implements BlockStateProvider.IGeneratedBlockState {
	private final Block owner;
	private final Map<String, ConfiguredModel[]> variants = new LinkedHashMap<>();

	VariantBlockStateBuilder(Block owner) {
		this.owner = owner;
	}

	/**
	 * Unlike Forge's builder, which rejects a mapper result that is null or has no models, this
	 * stub stores either one as given.
	 */
	public VariantBlockStateBuilder forAllStates(Function<BlockState, ConfiguredModel[]> mapper) {
		for (BlockState state : owner.m_49965_().m_61056_())
			variants.put(key(state), mapper.apply(state));
		return this;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static String key(BlockState state) {
		return state.m_61148_().entrySet().stream().sorted(Map.Entry.comparingByKey((a, b) -> a.m_61708_().compareTo(b.m_61708_())))
				.map(entry -> entry.getKey().m_61708_() + "=" + ((Property) entry.getKey()).m_6940_((Comparable) entry.getValue())).collect(Collectors.joining(","));
	}

	@Override
	public JsonObject toJson() {
		JsonObject all = new JsonObject();
		variants.forEach((key, models) -> {
			if (models.length == 1) {
				all.add(key, models[0].toJson());
			} else {
				JsonArray list = new JsonArray();
				for (ConfiguredModel model : models)
					list.add(model.toJson());
				all.add(key, list);
			}
		});
		JsonObject json = new JsonObject();
		json.add("variants", all);
		return json;
	}
}
