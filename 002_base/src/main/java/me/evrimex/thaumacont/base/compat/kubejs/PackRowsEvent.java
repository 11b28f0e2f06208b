/*
 * A server script event that adds, changes and removes rows of a pack data table. Rows are keyed
 * by id; remove marks a row for removal and modify patches the fields of an existing row. publish
 * posts the event and writes the rows as kubejs:<directory>/scripts.json, which the table reads
 * after the data packs' own files. invoke runs a script callback, reporting its failure on the
 * server console instead of throwing.
 */
package me.evrimex.thaumacont.base.compat.kubejs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.latvian.mods.kubejs.event.EventHandler;
import dev.latvian.mods.kubejs.event.EventJS;
import dev.latvian.mods.kubejs.script.ScriptType;
import dev.latvian.mods.kubejs.script.data.DataPackEventJS;
import dev.latvian.mods.kubejs.util.JsonIO;

import net.minecraft.resources.ResourceLocation;

public class PackRowsEvent extends EventJS {
    private final JsonArray entries = new JsonArray();

    /** A row's fields, set one by one. */
    public static final class Row {
        private final JsonObject row;

        public Row(JsonObject row) { this.row = row; }

        public Row set(String field, Object value) {
            row.add(field, JsonIO.of(value).deepCopy());
            return this;
        }
    }

    /** A new row of this id, recorded in order. */
    protected JsonObject row(String id) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        entries.add(row);
        return row;
    }

    public Row add(String id, Object fields) {
        Row row = new Row(row(id));
        JsonIO.of(fields).getAsJsonObject().entrySet().forEach(e -> { if (!e.getKey().equals("id")) row.set(e.getKey(), e.getValue()); });
        return row;
    }

    public Row modify(String id, JsonObject fields) {
        Row row = add(id, fields);
        row.set("patch", true);
        return row;
    }

    public void remove(String id) { row(id).addProperty("remove", true); }

    public void publish(EventHandler handler, DataPackEventJS pack, String directory) {
        handler.post(ScriptType.SERVER, this);
        if (entries.isEmpty()) return;
        JsonObject doc = new JsonObject();
        doc.addProperty("format", 1);
        doc.add("entries", entries.deepCopy());
        pack.addJson(ResourceLocation.fromNamespaceAndPath("kubejs", directory + "/scripts"), doc);
    }

    public static void invoke(String name, Runnable callback) {
        try {
            callback.run();
        } catch (RuntimeException error) {
            ScriptType.SERVER.console.error("Script callback " + name + " failed", error);
        }
    }
}
