/*
 * Loads the migrated ownership JSON once, during class initialization. It answers which feature
 * group, if any, owns a key within one kind section. The three migrated checks are lookups in the
 * items, research and recipes sections.
 */
package me.evrimex.thaumacont.omniverse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class FeatureOwnership {
	private static final JsonObject DATA;

	static {
		// A missing resource or a read failure makes class initialization fail, so the first call
		// to any method throws.
		try (InputStream in = FeatureOwnership.class.getResourceAsStream(
			"/thaumacont_omniverse/migrated-ownership.json")) {
			if (in == null)
				throw new IllegalStateException("Missing ownership data");
			DATA = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public static String group(String kind, String key) {
		// The kind section must exist in the data, or this lookup fails on null. An absent key
		// returns null, which the migrated checks treat as not migrated.
		JsonElement row = DATA.getAsJsonObject(kind).get(key);
		return row == null ? null : row.getAsString();
	}

	public static boolean migratedItem(String key) {
		return group("items", key) != null;
	}

	public static boolean migratedResearch(String key) {
		return group("research", key) != null;
	}

	public static boolean migratedRecipe(String key) {
		return group("recipes", key) != null;
	}
}
