/*
 * Rewrites block-model JSON in an in-memory resource map, in place, for entries under the tc5
 * block model folder. Each matching entry's bytes are parsed as UTF-8 JSON, and its texture and
 * parent paths are remapped. A cutout render type is added before the result is written back under
 * the same key.
 */
package me.evrimex.thaumacont.futures.devices;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import me.evrimex.thaumacont.futures.compat.UpstreamModelPaths;

public final class DeviceResources {
    public static void convert(Map<String, byte[]> output) {
        for (Map.Entry<String, byte[]> entry : output.entrySet()) {
            // A matching file whose content is not a JSON object makes getAsJsonObject throw and
            // stops the whole pass.
            if (!entry.getKey().startsWith("assets/thaumacont_futures/models/block/tc5/")
                    || !entry.getKey().endsWith(".json")) {
                continue;
            }
            JsonObject json = JsonParser.parseString(new String(entry.getValue(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            if (json.has("textures")) {
                for (Map.Entry<String, JsonElement> texture
                        : json.getAsJsonObject("textures").entrySet()) {
                    String value = texture.getValue().getAsString();
                    // Example: "blocks/stone" loses its first 7 characters and becomes
                    // "minecraft:block/stone". Every other value goes through
                    // UpstreamModelPaths.remap.
                    if (value.startsWith("blocks/")) {
                        value = "minecraft:block/" + value.substring(7);
                    } else {
                        value = UpstreamModelPaths.remap(value, "blocks/", "thaumacont_futures:block/tc5/");
                    }
                    // Replacing values during iteration is allowed because no keys are added or
                    // removed.
                    texture.setValue(new JsonPrimitive(value));
                }
            }
            // A model with no parent gets minecraft:block/block. An existing parent is remapped
            // from the block/ prefix into the tc5 folder.
            if (!json.has("parent")) {
                json.addProperty("parent", "minecraft:block/block");
            } else {
                json.addProperty("parent", UpstreamModelPaths.remap(
                        json.get("parent").getAsString(), "block/", "thaumacont_futures:block/tc5/"));
            }
            json.addProperty("render_type", "minecraft:cutout");
            // Only the entry's value changes, so the outer iteration over the map continues
            // normally.
            entry.setValue(json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private DeviceResources() {}
}
