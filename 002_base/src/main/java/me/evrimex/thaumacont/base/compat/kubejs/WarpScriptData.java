/*
 * Collects warp event definitions from server scripts and publishes them as one generated data
 * pack JSON file. create, remove and modify each append a row to an ordered JSON array, and Row
 * fills a created row through chained calls. Script callbacks attached with behavior are kept in a
 * map keyed by a generated id. publish hands that map to WarpBehaviors before writing the rows.
 */
package me.evrimex.thaumacont.base.compat.kubejs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.latvian.mods.kubejs.event.EventJS;
import dev.latvian.mods.kubejs.script.ScriptType;
import dev.latvian.mods.kubejs.script.data.DataPackEventJS;
import dev.latvian.mods.kubejs.util.JsonIO;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import me.evrimex.thaumacont.base.api.research.WarpBehaviors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class WarpScriptData extends EventJS {
    private final JsonArray entries = new JsonArray();
    /**
     * Insertion-ordered and keyed by the generated behavior id, so a later behavior call for the
     * same row id replaces the earlier callback.
     */
    private final Map<String, Consumer<WarpBehaviors.Context>> behaviors = new LinkedHashMap<>();

    public Row create(String id) { return new Row(entry(id)); }
    public void remove(String id) { entry(id).addProperty("remove", true); }
    /**
     * Deep-copies every field except id and remove, then marks the row as a patch. Like create and
     * remove, each call appends a new row even when the id repeats.
     */
    public void modify(String id, Object fields) {
        JsonObject row = entry(id);
        JsonIO.of(fields).getAsJsonObject().entrySet().forEach(e -> {
            if (!e.getKey().equals("id") && !e.getKey().equals("remove"))
                row.add(e.getKey(), e.getValue().deepCopy());
        });
        row.addProperty("patch", true);
    }

    // Ids without a namespace default to "thaumacontinuum".
    private JsonObject entry(String raw) {
        // For example, "foo" becomes thaumacontinuum:foo, while an id that already contains a
        // colon is parsed as given.
        ResourceLocation id = ResourceLocation.parse(raw.contains(":") ? raw : "thaumacontinuum:" + raw);
        JsonObject row = new JsonObject();
        row.addProperty("id", id.toString());
        entries.add(row);
        return row;
    }

    public final class Row {
        private final JsonObject row;
        Row(JsonObject row) { this.row = row; }

        public Row range(int low, int high) {
            // Equal bounds are allowed, while range(3, 1) throws. The bounds are stored as a
            // two-element array holding low then high.
            if (low > high) throw new IllegalArgumentException("range minimum exceeds maximum");
            JsonArray values = new JsonArray();
            values.add(low);
            values.add(high);
            row.add("range", values);
            return this;
        }

        public Row behaviorId(String id) { row.addProperty("behavior", ResourceLocation.parse(id).toString()); return this; }
        public Row behavior(Consumer<BehaviorContext> callback) {
            // Derives an id from the row's id and sets it as the row's behavior. For example,
            // thaumacontinuum:foo gives kubejs:thaumacontinuum_warp/thaumacontinuum/foo.
            String id = "kubejs:thaumacontinuum_warp/" + row.get("id").getAsString().replace(':', '/');
            behaviors.put(id, context -> {
                // Runtime exceptions thrown by the script callback are logged to the server
                // console together with the context id and are not rethrown.
                try { callback.accept(new BehaviorContext(context)); }
                catch (RuntimeException ex) { ScriptType.SERVER.console.error("Warp behavior " + context.id(), ex); }
            });
            return behaviorId(id);
        }
        public Row params(Object params) { row.add("params", JsonIO.of(params).getAsJsonObject()); return this; }
        public Row message(String key) { row.addProperty("message", key); return this; }
        public Row priority(int value) { row.addProperty("priority", value); return this; }
        public Row enabled(boolean value) { row.addProperty("enabled", value); return this; }
    }

    /**
     * Copies the player, id, strength and params out of WarpBehaviors.Context into public fields
     * that scripts can read.
     */
    public static final class BehaviorContext {
        public final ServerPlayer player;
        public final String id;
        public final int strength;
        public final JsonObject params;
        BehaviorContext(WarpBehaviors.Context context) {
            this.player = context.player();
            this.id = context.id();
            this.strength = context.strength();
            this.params = context.params();
        }
    }

    void publish(DataPackEventJS pack) {
        // Runs before the empty check, so a reload with no rows still replaces any previously
        // installed script behaviors with the current, empty map.
        WarpBehaviors.replaceScriptBehaviors(behaviors);
        // When no rows were declared, no file is added to the pack.
        if (entries.isEmpty()) return;
        JsonObject doc = new JsonObject();
        doc.addProperty("format", 1);
        doc.add("entries", entries);
        pack.addJson(ResourceLocation.parse("kubejs:warp_events/thaumacontinuum_scripts"), doc);
    }
}
