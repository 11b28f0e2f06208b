/*
 * Rewrites the en_us and zh_cn lang files of this mod inside a path-to-bytes map, turning each
 * "<br>" into a newline in values whose keys start with "advancements.thaumacont_heartwork.";
 * absent locales are skipped.
 */
package me.evrimex.thaumacont.heartwork;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

final class HeartworkLanguages {
    static void convert(Map<String, byte[]> resources) {
        for (String locale : new String[] {"en_us", "zh_cn"}) {
            String path = "assets/thaumacont_heartwork/lang/" + locale + ".json";
            byte[] bytes = resources.get(path);
            if (bytes == null) continue;
            JsonObject json = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
            // Keys are copied first so addProperty never changes the set being iterated.
            for (String key : List.copyOf(json.keySet())) if (key.startsWith("advancements.thaumacont_heartwork."))
                json.addProperty(key, json.get(key).getAsString().replace("<br>", "\n"));
            resources.put(path, new Gson().toJson(json).getBytes(StandardCharsets.UTF_8));
        }
    }
}
