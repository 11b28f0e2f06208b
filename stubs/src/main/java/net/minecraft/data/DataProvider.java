// Stand-in for Minecraft's DataProvider: a data generator step, with the stable JSON writer providers share.
package net.minecraft.data;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import com.google.common.hash.Hashing;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public interface DataProvider {
	CompletableFuture<?> m_213708_(CachedOutput output);

	String m_6055_();

	/** Writes the JSON with sorted keys and two-space indentation, so equal data gives equal bytes. */
	static CompletableFuture<?> m_253162_(CachedOutput output, JsonElement json, Path path) {
		return CompletableFuture.runAsync(() -> {
			try {
				Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
				byte[] data = (gson.toJson(sorted(json)) + "\n").getBytes(StandardCharsets.UTF_8);
				output.m_213871_(path, data, Hashing.sha1().hashBytes(data));
			} catch (IOException failure) {
				throw new java.io.UncheckedIOException("Failed to save file to " + path, failure);
			}
		});
	}

	private static JsonElement sorted(JsonElement json) {
		if (json.isJsonObject()) {
			// Keys sort in plain natural order here; Minecraft's stable writer first places a
			// fixed list of keys, such as type and parent, then sorts the rest.
			Map<String, JsonElement> entries = new TreeMap<>(Comparator.naturalOrder());
			json.getAsJsonObject().entrySet().forEach(entry -> entries.put(entry.getKey(), sorted(entry.getValue())));
			JsonObject result = new JsonObject();
			entries.forEach(result::add);
			return result;
		}
		if (json.isJsonArray()) {
			JsonArray result = new JsonArray();
			json.getAsJsonArray().forEach(element -> result.add(sorted(element)));
			return result;
		}
		return json;
	}
}
