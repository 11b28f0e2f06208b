// Stand-in for KubeJS's DataPackEventJS: the virtual data pack that scripts write JSON files into; called members only.
package dev.latvian.mods.kubejs.script.data;

import com.google.gson.JsonElement;
import dev.latvian.mods.kubejs.event.EventJS;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class DataPackEventJS extends EventJS {
    private final Map<ResourceLocation, JsonElement> files = new LinkedHashMap<>();

    /** Adds data/<namespace>/<path>.json to the virtual pack. */
    public void addJson(ResourceLocation id, JsonElement json) { files.put(id, json); }
}
