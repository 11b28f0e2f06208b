/*
 * Filters a JSON array of aspect definitions by which mods are present and returns deep copies of
 * the kept rows, so the result shares no elements with the input.
 */
package me.evrimex.thaumacont.omniverse;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Predicate;

public final class ConditionalAspectDefinitions {
	private ConditionalAspectDefinitions() {}

	public static JsonArray filter(JsonArray definitions, Predicate<String> loaded) {
		JsonArray result = new JsonArray();
		for (JsonElement element : definitions) {
			JsonObject row = element.getAsJsonObject();
			boolean enabled = true;
			// Rows tagged outside thaumacont_omniverse always pass. For omniverse rows, every mod
			// in required_mods must be loaded and at least one in required_any_mods must be, so an
			// empty required_any_mods array drops the row.
			if (row.get("tag").getAsString().startsWith("thaumacont_omniverse:")) {
				if (row.has("required_mods"))
					for (JsonElement mod : row.getAsJsonArray("required_mods"))
						enabled &= loaded.test(mod.getAsString());
				if (row.has("required_any_mods")) {
					boolean any = false;
					for (JsonElement mod : row.getAsJsonArray("required_any_mods"))
						any |= loaded.test(mod.getAsString());
					enabled &= any;
				}
			}
			if (enabled)
				result.add(element.deepCopy());
		}
		return result;
	}
}
