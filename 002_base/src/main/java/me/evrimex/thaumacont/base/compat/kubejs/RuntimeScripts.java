/*
 * The script events that run outside the recipe and data events: startup scripts add startup
 * definition rows (ThaumaContinuumEvents.definitions), and server scripts edit the warp events
 * (ThaumaContinuumEvents.warpEvents, see WarpScriptData). bind makes the public API reachable from
 * scripts as ThaumaContinuumApi.
 */
package me.evrimex.thaumacont.base.compat.kubejs;

import com.google.gson.JsonArray;

import dev.latvian.mods.kubejs.event.EventGroup;
import dev.latvian.mods.kubejs.event.EventHandler;
import dev.latvian.mods.kubejs.event.EventJS;
import dev.latvian.mods.kubejs.script.BindingsEvent;
import dev.latvian.mods.kubejs.script.ScriptType;
import dev.latvian.mods.kubejs.script.data.DataPackEventJS;
import dev.latvian.mods.kubejs.util.JsonIO;

import me.evrimex.thaumacont.base.api.ThaumaContinuumApi;
import me.evrimex.thaumacont.base.api.data.StartupDefinitionSources;

public final class RuntimeScripts {
    private static EventHandler definitions;
    private static EventHandler warpEvents;

    /** The startup event: rows of a definition kind (aspects, wand parts...). */
    public static class Definitions extends EventJS {
        public void add(String kind, Object rows) {
            var json = JsonIO.of(rows);
            JsonArray array = json.isJsonArray() ? json.getAsJsonArray() : new JsonArray();
            if (!json.isJsonArray()) array.add(json);
            StartupDefinitionSources.registerScriptRows(kind, array);
        }
    }

    private RuntimeScripts() {}

    public static void register(EventGroup group) {
        definitions = group.startup("definitions", () -> Definitions.class);
        warpEvents = group.server("warpEvents", () -> WarpScriptData.class);
    }

    public static void initStartup() {
        if (definitions != null) definitions.post(ScriptType.STARTUP, new Definitions());
    }

    public static void bind(BindingsEvent event) { event.add("ThaumaContinuumApi", ThaumaContinuumApi.class); }

    public static void generate(DataPackEventJS pack) {
        if (warpEvents == null) return;
        WarpScriptData data = new WarpScriptData();
        warpEvents.post(ScriptType.SERVER, data);
        data.publish(pack);
    }
}
