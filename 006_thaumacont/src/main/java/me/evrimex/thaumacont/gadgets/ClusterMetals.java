/*
 * Keeps a static table of cluster metal definitions. Class initialization reads the bundled JSON
 * resource first, and load() then adds rows from other mods' data files and from startup
 * definition sources. Every source goes through collect, which decodes each row with decode and
 * checks that its namespace matches the declaring mod and that its key is unique, with the first
 * definition winning. Accepted rows land in metals, names and resolvedRows together, while
 * failures become messages in errors. load hands those messages to PackDataProblems once every
 * source has been read.
 */
package me.evrimex.thaumacont.gadgets;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.StreamSupport;

import me.evrimex.thaumacont.base.api.data.PackDataProblems;
import me.evrimex.thaumacont.base.api.data.PackFields;
import me.evrimex.thaumacont.base.api.data.StartupDefinitionSources;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModInfo;

public final class ClusterMetals {

    /**
     * ore and ingot are always set; nugget and raw are null when decode finds no matching field in
     * the row.
     */
    public record Metal(
            ResourceLocation id,
            int color,
            /* tags, not item ids */
            ResourceLocation ore,
            ResourceLocation ingot,
            ResourceLocation nugget,
            ResourceLocation raw
    ) {
        /* bare path for our own metals, full id for metals from other mods */
        String key() {
            // For example, "thaumacont_gadgets:tin" gives "tin" and "othermod:tin" gives
            // "othermod:tin", so a same-named metal from another mod never collides with one of
            // ours.
            return id.m_135827_().equals("thaumacont_gadgets")
                    ? id.m_135815_() : id.toString();
        }

        /**
         * For example, "thaumacont_gadgets:tin" gives "tin_cluster" and "othermod:zinc" gives
         * "clusters/othermod/zinc_cluster".
         */
        String itemPath() {
            return id.m_135827_().equals("thaumacont_gadgets")
                    ? id.m_135815_() + "_cluster"
                    : "clusters/" + id.m_135827_() + "/" + id.m_135815_() + "_cluster";
        }
    }

    /**
     * Keyed by Metal.key(). Insertion order is kept, so definitions() lists the bundled file
     * first, then mods in ModList order, then startup sources.
     */
    private static final Map<String, Metal> metals = new LinkedHashMap<>();
    /**
     * Appended only after a successful insert into metals, so it holds the same keys in the same
     * order.
     */
    static final List<String> names = new ArrayList<>();
    /**
     * Collects messages from both the static block and load(), and is handed to PackDataProblems
     * at the end of load().
     */
    private static final List<String> errors = new ArrayList<>();
    /**
     * Holds one normalized copy of every accepted row, which fingerprint() reads.
     */
    private static final JsonArray resolvedRows = new JsonArray();

    private static final String FILE =
            "/data/thaumacont_gadgets/thaumacontinuum/cluster_metals.json";

    static {
        // The bundled file must exist. A missing resource throws from requireNonNull and an I/O
        // error is rethrown unchecked, so either one fails class initialization. Its rows are
        // attributed to "thaumacont_gadgets", so their ids must use that namespace.
        try (var in = Objects.requireNonNull(ClusterMetals.class.getResourceAsStream(FILE));
             var reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            collect("thaumacont_gadgets", FILE,
                    JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("entries"));
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /* a broken file from one mod is recorded as a problem and does not stop the others */
    static void load() {
        for (IModInfo mod : ModList.get().getMods()) {
            String owner = mod.getModId();
            // Our own file was already read by the static block.
            if (owner.equals("thaumacont_gadgets")) continue;
            Path file = mod.getOwningFile().getFile()
                    .findResource("data", owner, "thaumacontinuum", "cluster_metals.json");
            // A mod without the file is skipped silently and records no problem.
            if (!Files.isRegularFile(file)) continue;
            try (var reader = Files.newBufferedReader(file)) {
                var root = JsonParser.parseReader(reader).getAsJsonObject();
                // Any format other than 1 rejects the whole file before any of its rows are read.
                if (GsonHelper.m_13824_(root, "format", 1) != 1)
                    throw new IllegalArgumentException("format must be 1");
                collect(owner, file.toString(), GsonHelper.m_13933_(root, "entries"));
            } catch (IOException | RuntimeException ex) {
                // This catches parse and format failures for the whole file; collect catches
                // failures of single rows itself, so one bad row does not drop the rest of the
                // file.
                errors.add(owner + " " + file + ": " + ex.getMessage());
            }
        }
        // A null owner turns off the namespace check, so startup sources may define metals in any
        // namespace.
        collect(null, "startup definition sources",
                StartupDefinitionSources.rows("cluster_metals"));
        PackDataProblems.replace("thaumacont_gadgets/cluster_metals", errors);
    }

    /**
     * ore_tag, ingot_tag and id are required and throw if they fail to parse. color is parsed by
     * PackFields.integer with the bounds -1 and 0xFFFFFF.
     */
    public static Metal decode(JsonObject row) {
        return new Metal(ResourceLocation.parse(PackFields.id(row, "id")),
                PackFields.integer(row, "color", -1, 0xFFFFFF),
                tag(row, "ore_tag"),
                tag(row, "ingot_tag"),
                row.has("nugget_tag") ? tag(row, "nugget_tag") : null,
                row.has("raw_tag") ? tag(row, "raw_tag") : null);
    }

    private static void collect(String owner, String file, JsonArray entries) {
        int index = 0;
        for (var element : entries) {
            // "?" keeps the error message readable when the element is not an object or has no
            // usable id.
            String id = "?";
            // The index is taken before the try block, so rows after a failed one keep their true
            // positions.
            int position = index++;
            try {
                var row = element.getAsJsonObject();
                id = PackFields.id(row, "id");
                var metal = decode(row);
                var metalId = metal.id();
                // For example, a file from mod "othermod" that defines "thaumacont_gadgets:tin" is
                // rejected here.
                if (owner != null && !metalId.m_135827_().equals(owner))
                    throw new IllegalArgumentException("id must belong to " + owner);
                // The check runs before the append to names and resolvedRows, so a rejected
                // duplicate leaves no trace except its error.
                if (metals.putIfAbsent(metal.key(), metal) != null)
                    throw new IllegalArgumentException("duplicate cluster metal " + metalId);
                names.add(metal.key());

                // Tags are written back as full id strings and color as the parsed number, and
                // absent optional tags are left out.
                var normalized = new JsonObject();
                normalized.addProperty("id", metalId.toString());
                normalized.addProperty("color", metal.color());
                normalized.addProperty("ore_tag", metal.ore().toString());
                normalized.addProperty("ingot_tag", metal.ingot().toString());
                if (metal.nugget() != null)
                    normalized.addProperty("nugget_tag", metal.nugget().toString());
                if (metal.raw() != null)
                    normalized.addProperty("raw_tag", metal.raw().toString());
                resolvedRows.add(normalized);
            } catch (RuntimeException ex) {
                errors.add(file + " entries[" + position + "] id=" + id + ": " + ex.getMessage());
            }
        }
    }

    private static ResourceLocation tag(JsonObject row, String field) {
        return ResourceLocation.parse(PackFields.id(row, field));
    }

    /* rows sorted by id, so the result does not depend on load order */
    static JsonArray fingerprint() {
        // The rows are deep copies, so callers cannot change resolvedRows.
        var sorted = new JsonArray();
        StreamSupport.stream(resolvedRows.spliterator(), false)
                .sorted(Comparator.comparing(row -> row.getAsJsonObject().get("id").getAsString()))
                .forEach(row -> sorted.add(row.deepCopy()));
        return sorted;
    }

    public static Collection<Metal> definitions() {
        // A read-only but live view that reflects metals added later.
        return Collections.unmodifiableCollection(metals.values());
    }

    /**
     * key must be in Metal.key() form; an unknown key gives null.
     */
    public static Metal get(String key) {
        return metals.get(key);
    }

    private ClusterMetals() {
    }
}
