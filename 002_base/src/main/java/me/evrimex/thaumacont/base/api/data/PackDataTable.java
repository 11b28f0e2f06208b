/*
 * A table of rows that data packs define under data/<namespace>/<directory>/*.json. Each file
 * holds one row object, an array of rows or {"entries": rows}, and each row is keyed by its "id"; a row marked
 * "remove" drops that id and one marked "patch" changes the fields it names. The built-in rows
 * come from the mod's own file (builtins) and are always present; pack files then add or replace
 * rows by id, in the order the packs load (a later pack wins, as with the game's own data). A row
 * that fails to decode or validate is skipped and reported through PackDataProblems under the
 * table's directory. Tables marked for the client are sent to players on sync, and on a client
 * values() reads the rows the server sent.
 */
package me.evrimex.thaumacont.base.api.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public final class PackDataTable<T> {
    private static final List<PackDataTable<?>> ALL = new CopyOnWriteArrayList<>();

    private final String directory;
    private final boolean synchronizedToClient;
    private final Function<JsonObject, T> decoder;
    private Consumer<T> validator = value -> {};
    private Map<String, JsonObject> defaultRows = Map.of();
    /** The decoded built-ins, made on first use: decoders may need registries that fill after construction. */
    private volatile Map<String, T> defaults;
    private volatile Map<String, JsonObject> serverRows = Map.of();
    /** Null while the server side holds just the built-ins. */
    private volatile Map<String, T> server;
    private volatile Map<String, T> client;

    private PackDataTable(String directory, boolean synchronizedToClient, Function<JsonObject, T> decoder) {
        this.directory = directory;
        this.synchronizedToClient = synchronizedToClient;
        this.decoder = decoder;
    }

    /** Makes and lists a table for data/<namespace>/<directory>. */
    public static <T> PackDataTable<T> register(String directory, boolean synchronizedToClient, Function<JsonObject, T> decoder) {
        PackDataTable<T> table = new PackDataTable<>(directory, synchronizedToClient, decoder);
        ALL.add(table);
        return table;
    }

    /** Every registered table, in registration order. */
    public static List<PackDataTable<?>> all() { return Collections.unmodifiableList(ALL); }

    /** Reads the built-in rows from the mod's own data/<namespace>/<directory>/<name>.json; they are decoded when first read. */
    public PackDataTable<T> builtins(String namespace, String name) {
        String path = "/data/" + namespace + "/" + directory + "/" + name + ".json";
        try (InputStream in = PackDataTable.class.getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("Missing built-in pack data " + path);
            Map<String, JsonObject> rows = new LinkedHashMap<>();
            readRows(new InputStreamReader(in, StandardCharsets.UTF_8), rows);
            defaultRows = Collections.unmodifiableMap(rows);
            defaults = null;
            serverRows = defaultRows;
            server = null;
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read built-in pack data " + path, e);
        }
        return this;
    }

    private Map<String, T> decodedDefaults() {
        Map<String, T> decoded = defaults;
        if (decoded == null) {
            synchronized (this) {
                if (defaults == null) {
                    Map<String, T> values = new LinkedHashMap<>();
                    defaultRows.forEach((id, row) -> {
                        try {
                            values.put(id, decoder.apply(row));
                        } catch (RuntimeException e) {
                            throw new IllegalStateException("Built-in " + directory + " row " + id + ": " + e.getMessage(), e);
                        }
                    });
                    defaults = Collections.unmodifiableMap(values);
                }
                decoded = defaults;
            }
        }
        return decoded;
    }

    /** Adds a check that every decoded row must pass when the packs reload. */
    public PackDataTable<T> validateOnReload(Consumer<T> check) {
        this.validator = check;
        return this;
    }

    private static void readRows(Reader reader, Map<String, JsonObject> out) {
        JsonElement root = JsonParser.parseReader(reader);
        List<JsonElement> rows = new ArrayList<>();
        if (root.isJsonArray()) root.getAsJsonArray().forEach(rows::add);
        else if (root.getAsJsonObject().has("entries")) root.getAsJsonObject().getAsJsonArray("entries").forEach(rows::add);
        else rows.add(root);
        for (JsonElement row : rows) {
            JsonObject object = row.getAsJsonObject();
            if (!object.has("id")) throw new IllegalArgumentException("row without id: " + object);
            String id = object.get("id").getAsString();
            if (object.has("remove") && object.get("remove").getAsBoolean()) {
                out.remove(id);
            } else if (object.has("patch") && object.get("patch").getAsBoolean()) {
                JsonObject base = out.get(id);
                if (base == null) throw new IllegalArgumentException("patch of unknown row " + id);
                JsonObject merged = base.deepCopy();
                object.entrySet().forEach(e -> { if (!e.getKey().equals("patch")) merged.add(e.getKey(), e.getValue().deepCopy()); });
                out.put(id, merged);
            } else {
                out.put(id, object);
            }
        }
    }

    /** Rebuilds the server rows from the built-ins and every pack file of this directory. */
    public void reload(ResourceManager resources) {
        List<String> problems = new ArrayList<>();
        Map<String, JsonObject> rows = new LinkedHashMap<>(defaultRows);
        Map<ResourceLocation, Resource> files = resources.m_214159_(directory, id -> id.m_135815_().endsWith(".json"));
        // Files come in pack order, so a later pack wins, and script rows (the kubejs namespace) last,
        // so they change the data packs' rows.
        List<net.minecraft.server.packs.PackResources> packs = resources.m_7536_().toList();
        var ordered = new java.util.TreeMap<ResourceLocation, Resource>(java.util.Comparator
                .comparing((ResourceLocation id) -> id.m_135827_().equals("kubejs"))
                .thenComparing(id -> packs.indexOf(files.get(id).m_247173_())).thenComparing(ResourceLocation::toString));
        ordered.putAll(files);
        for (Map.Entry<ResourceLocation, Resource> file : ordered.entrySet()) {
            try (Reader reader = file.getValue().m_215508_()) {
                readRows(reader, rows);
            } catch (Exception e) {
                problems.add(file.getKey() + ": " + e.getMessage());
            }
        }
        Map<String, T> values = new LinkedHashMap<>();
        Map<String, JsonObject> accepted = new LinkedHashMap<>();
        rows.forEach((id, row) -> {
            try {
                T value = decoder.apply(row);
                values.put(id, value);
                accepted.put(id, row);
            } catch (RuntimeException e) {
                problems.add(id + ": " + e.getMessage());
            }
        });
        // Validation runs once every row is decoded, so a row may refer to any other row.
        server = Collections.unmodifiableMap(values);
        for (Map.Entry<String, T> entry : new ArrayList<>(values.entrySet())) {
            try {
                validator.accept(entry.getValue());
            } catch (RuntimeException e) {
                problems.add(entry.getKey() + ": " + e.getMessage());
                values.remove(entry.getKey());
                accepted.remove(entry.getKey());
            }
        }
        serverRows = Collections.unmodifiableMap(accepted);
        server = Collections.unmodifiableMap(values);
        PackDataProblems.replace(directory, problems);
    }

    public String directory() { return directory; }

    public boolean synchronizedToClient() { return synchronizedToClient; }

    /** The accepted rows as the server sends them to clients. */
    public List<JsonObject> networkRows() { return List.copyOf(serverRows.values()); }

    /** Takes the rows that the server sent; a row this side cannot decode is skipped. */
    public void acceptServerRows(List<JsonObject> rows) {
        Map<String, T> values = new LinkedHashMap<>();
        for (JsonObject row : rows) {
            try {
                values.put(row.get("id").getAsString(), decoder.apply(row));
            } catch (RuntimeException e) {
                PackDataProblems.replace(directory + " (client)", List.of(e.getMessage() == null ? e.toString() : e.getMessage()));
            }
        }
        client = Collections.unmodifiableMap(values);
    }

    /** The rows of the server side. */
    public Map<String, T> server() {
        Map<String, T> current = server;
        return current != null ? current : decodedDefaults();
    }

    /** The built-in rows alone. */
    public Map<String, T> defaultValues() { return decodedDefaults(); }

    /** The rows this side sees: the server's copy on a client that has one, else the server rows. */
    public Map<String, T> values() {
        Map<String, T> received = client;
        return received != null ? received : server();
    }

    /** Back to the built-in rows, as when the server stops. */
    public void clearServer() {
        serverRows = defaultRows;
        server = null;
    }

    /** Forgets the rows that the server sent. */
    public void clearClient() { client = null; }
}
