/*
 * Builds the definition rows for one kind by merging several sources. The rows bundled in the jar
 * come first, then each other mod's kind.json in mod-id order, then rows from
 * StartupDefinitionSources. The merged array goes through StartupDefinitions.normalize and
 * StartupDefinitionSources.checked. Every addon row must carry its mod's own namespace or an alias
 * that mod declares. A bad file makes the whole load fail, with the file's path in the message.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import me.evrimex.thaumacont.base.api.data.StartupDefinitionSources;
import me.evrimex.thaumacont.base.api.data.StartupDefinitions;
import me.evrimex.thaumacont.base.migration.LegacyDeclarations;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModInfo;

public class AddonDefinitions {
    private AddonDefinitions() {
    }

    /**
     * The path is resolved on the classpath. A missing resource throws IllegalArgumentException,
     * and a read failure is rethrown as IllegalStateException carrying the path. The top-level
     * JSON must be an array.
     */
    public static JsonArray bundled(String path) {
        try (InputStream in = AddonDefinitions.class.getResourceAsStream(path)) {
            if (in == null) throw new IllegalArgumentException("Missing definition " + path);
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonArray();
            }
        } catch (IOException e) {
            throw new IllegalStateException(path, e);
        }
    }

    public static JsonArray collect(String kind, JsonArray base) {
        // A deep copy is taken so the rows added below never alter the caller's base array.
        JsonArray result = base.deepCopy();
        ModList mods = ModList.get();
        // With no mod list, only the bundled copy comes back: addon files, startup rows and
        // normalization are all skipped.
        if (mods == null) return result;
        // Mods are sorted by id so that rows from different addons are appended in the same order
        // on every run.
        for (IModInfo mod : mods.getMods().stream().sorted(Comparator.comparing(m -> m.getModId())).toList())
        {
            if (mod.getModId().equals("thaumacontinuum")) continue;
            Path path = LegacyDeclarations.find(mod, kind + ".json");
            if (!Files.isRegularFile(path)) continue;
            try (BufferedReader reader = Files.newBufferedReader(path)) {
                JsonArray rows = JsonParser.parseReader(reader).getAsJsonArray();
                Path aliasesPath = LegacyDeclarations.find(mod, "definition_aliases.json");
                HashSet<String> aliases = new HashSet<>();
                if (Files.isRegularFile(aliasesPath)) {
                    try (BufferedReader aliasesReader = Files.newBufferedReader(aliasesPath)) {
                        JsonObject declarations = JsonParser.parseReader(aliasesReader).getAsJsonObject();
                        // The aliases file is a JSON object keyed by kind. Only the string array
                        // under the current kind is read, so an alias declared for one kind does
                        // not cover another.
                        if (declarations.has(kind)) for (JsonElement alias : declarations.getAsJsonArray(kind)) aliases.add(alias.getAsString());
                    }
                }
                for (JsonElement row : rows) {
                    JsonObject value = row.getAsJsonObject();
                    // Focus upgrades are identified by their key field, and every other kind by
                    // its tag field.
                    String id = value.get(kind.equals("focus_upgrades") ? "key" : "tag").getAsString();
                    validateNamespace(mod.getModId(), id, aliases);
                    if (kind.equals("focus_upgrades") && value.has("id")) throw new IllegalArgumentException("Addon upgrades use named keys, not reserved numeric IDs: " + id);
                }
                // Rows are appended only after every row in the file has passed. One bad row
                // therefore rejects the whole file, and the failure is rewrapped with the file
                // path by the catch below.
                result.addAll(rows);
            } catch (Exception e) {
                throw new IllegalArgumentException("Invalid addon definitions: " + path, e);
            }
        }
        result.addAll(StartupDefinitionSources.rows(kind));
        return StartupDefinitionSources.checked(kind, StartupDefinitions.normalize(kind, result, mods::isLoaded, StartupDefinitions.rules()));
    }
    /**
     * An id passes at once when the namespace from m_135827_ equals owner. Otherwise it must
     * parse, and it must not sit in the thaumacontinuum or minecraft namespace. It must also
     * appear in aliases. For example, owner foo with id bar:x passes only if bar:x is aliased,
     * while minecraft:x fails even when aliased.
     */
    public static void validateNamespace(String owner, String id, Set<String> aliases) {
        ResourceLocation key = ResourceLocation.m_135820_(id);
        if (key != null && key.m_135827_().equals(owner)) return;
        if (key == null || key.m_135827_().equals("thaumacontinuum") || key.m_135827_().equals("minecraft") || !aliases.contains(id))
            throw new IllegalArgumentException("Definition must use its owning namespace or an explicit addon migration alias: " + id);
    }

    public static JsonArray load(String kind) {
        // For kind focus_upgrades, this reads
        // /data/thaumacontinuum/thaumacontinuum/focus_upgrades.json before any addon rows are
        // merged in.
        return collect(kind, bundled("/data/thaumacontinuum/thaumacontinuum/" + kind + ".json"));
    }
}
