/*
 * The server script event that adds to the research data (ThaumaContinuumEvents.research).
 * Scripts hand in JSON with "categories" and "research" arrays; generate posts the event and has
 * the additions merged into the research data after the other additions.
 */
package me.evrimex.thaumacont.base.compat.kubejs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.latvian.mods.kubejs.event.EventGroup;
import dev.latvian.mods.kubejs.event.EventHandler;
import dev.latvian.mods.kubejs.event.EventJS;
import dev.latvian.mods.kubejs.script.ScriptType;
import dev.latvian.mods.kubejs.script.data.DataPackEventJS;
import dev.latvian.mods.kubejs.util.JsonIO;

import me.evrimex.thaumacont.base.api.research.ResearchDataContributors;

public class ResearchDataEvent extends EventJS {
    private static EventHandler handler;
    private static volatile JsonObject additions = new JsonObject();
    private final JsonObject added = new JsonObject();

    public static void register(EventGroup group) {
        handler = group.server("research", () -> ResearchDataEvent.class);
        ResearchDataContributors.register("kubejs:scripts", 0, ResearchDataContributors.Phase.AFTER_ADDITIONS, ResearchDataEvent::merge);
    }

    /** Adds the categories and research of a JSON object. */
    public void add(Object json) {
        JsonObject source = JsonIO.of(json).getAsJsonObject();
        for (String part : new String[]{"categories", "research"})
            if (source.has(part)) {
                if (!added.has(part)) added.add(part, new JsonArray());
                added.getAsJsonArray(part).addAll(source.getAsJsonArray(part).deepCopy());
            }
    }

    private static JsonObject merge(JsonObject data) {
        JsonObject extra = additions;
        for (String part : new String[]{"categories", "research"})
            if (extra.has(part)) {
                if (!data.has(part)) data.add(part, new JsonArray());
                data.getAsJsonArray(part).addAll(extra.getAsJsonArray(part).deepCopy());
            }
        return data;
    }

    public static void generate(DataPackEventJS pack) {
        if (handler == null) return;
        ResearchDataEvent event = new ResearchDataEvent();
        handler.post(ScriptType.SERVER, event);
        additions = event.added;
    }
}
