// Stand-in for KubeJS's DataExport: files written by /kubejs export; called members only.
package dev.latvian.mods.kubejs.server;

import com.google.gson.JsonElement;
import java.util.LinkedHashMap;
import java.util.Map;

public class DataExport {
    private final Map<String, JsonElement> exported = new LinkedHashMap<>();

    public void addJson(String path, JsonElement json) { exported.put(path, json); }
}
