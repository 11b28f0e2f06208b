// Stand-in for KubeJS's MapJS: a script value read as a map; called members only.
package dev.latvian.mods.kubejs.util;

import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;

public class MapJS {
    /** The value as a map, or null when it is none. */
    public static Map<?, ?> of(Object value) {
        if (value instanceof Map<?, ?> map) return map;
        if (value instanceof JsonObject json) {
            Map<String, Object> map = new LinkedHashMap<>();
            json.entrySet().forEach(e -> map.put(e.getKey(), e.getValue()));
            return map;
        }
        return null;
    }

    /** The value as a JSON object, or null when it is no map. */
    public static JsonObject json(Object value) {
        Map<?, ?> map = of(value);
        return map == null ? null : JsonIO.of(map).getAsJsonObject();
    }
}
