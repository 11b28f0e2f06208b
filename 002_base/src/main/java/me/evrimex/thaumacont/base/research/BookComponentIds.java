/*
 * Collects ids for the components of a book's JSON text and rejects blank or repeated ones. Each
 * node's id is its parent's id plus a path such as /extra/0, unless an object sets its own id. An
 * id set that way then prefixes the object's children.
 */
package me.evrimex.thaumacont.base.research;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BookComponentIds {
	private BookComponentIds() {}

	public static void add(Set<String> ids, String id) {
		if (id == null || id.isBlank() || !ids.add(id))
			throw new IllegalArgumentException("Invalid or duplicate book component id " + id);
	}

	public static void text(Set<String> ids, JsonElement node, String identity) {
		if (node == null || node.isJsonNull()) return;
		if (node.isJsonObject() && node.getAsJsonObject().has("id"))
			identity = node.getAsJsonObject().get("id").getAsString();
		add(ids, identity);
		if (node.isJsonArray()) {
			int i = 0;
			for (JsonElement child : node.getAsJsonArray())
				text(ids, child, identity + "/" + i++);
		} else if (node.isJsonObject()) {
			JsonObject object = node.getAsJsonObject();
			if (object.has("localized")) {
				JsonObject alternatives = object.getAsJsonObject("localized");
				if (!alternatives.has("en_us"))
					throw new IllegalArgumentException("Localized book text requires en_us fallback");
				// Each language is checked against its own copy of the ids, so alternatives may
				// repeat ids among themselves, such as the shared /localized id. None may reuse an
				// id from outside, and all of their ids are reserved afterward.
				HashSet<String> reserved = new HashSet<>();
				for (Map.Entry<String, JsonElement> alternative : alternatives.entrySet()) {
					HashSet<String> branch = new HashSet<>(ids);
					text(branch, alternative.getValue(),
						identity + "/localized");
					reserved.addAll(branch);
				}
				ids.addAll(reserved);
			}
			for (String key : List.of("extra", "with")) {
				if (!object.has(key)) continue;
				int i = 0;
				for (JsonElement child : object.getAsJsonArray(key))
					text(ids, child, identity + "/" + key + "/" + i++);
			}
		}
	}
}
