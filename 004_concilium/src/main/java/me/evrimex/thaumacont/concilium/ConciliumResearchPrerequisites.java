/*
 * Loads a bundled table of optional hidden research parents once, when the class is initialised,
 * and registers a provider that adds those parents to a research entry's hidden parent list. A
 * parent is added only when its host mod is loaded. read() checks every row and builds an
 * unmodifiable map from research key to a parent list sorted by target index. For each entry,
 * provider() looks the key up in that map and returns either the input unchanged or a new Parents
 * that keeps the visible list.
 */
package me.evrimex.thaumacont.concilium;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

import me.evrimex.thaumacont.base.api.research.ResearchPrerequisites;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;

final class ConciliumResearchPrerequisites {
    /**
     * One optional edge: host must be loaded, key is the parent research, and index is the
     * position it takes in the hidden list when every optional parent of the row is present.
     */
    record Parent(String host, String key, int index) {
    }

    /**
     * Filled during class initialisation, so a missing or malformed resource makes the first use
     * of the class fail with the exception thrown by read().
     */
    private static final Map<String, List<Parent>> PARENTS = read();

    static void setup() {
        ResearchPrerequisites.register(ResourceLocation.parse("thaumacont_concilium:optional_parents"),
                provider(id -> ModList.get().isLoaded(id)));
    }

    static ResearchPrerequisites.Provider provider(Predicate<String> loaded) {
        Objects.requireNonNull(loaded);
        return (entry, catalog, current) -> {
            // Entries with no row return the same current instance.
            var additions = PARENTS.get(entry.key());
            if (additions == null) return current;
            // Works on a copy, so the list inside current is never modified.
            var hidden = new ArrayList<>(current.hidden());
            // Counts the parents skipped so far. Lists are sorted by index, so each skipped parent
            // moves later targets down by one. Example: hidden [a, b, c], parents at 0 (host
            // absent) and 2 (host present); the second one goes in at 2 - 1 = 1, giving [a, p, b,
            // c].
            int absentBefore = 0;
            for (var parent : additions) {
                if (!loaded.test(parent.host())) {
                    absentBefore++;
                    continue;
                }
                // Only parents whose host is loaded are passed to catalog.require.
                catalog.require(parent.key());
                // A key already in the list is not inserted again and does not change
                // absentBefore.
                if (!hidden.contains(parent.key())) {
                    // Clamped to the end, so a target past the list appends instead of throwing:
                    // index 5 into a list of 2 inserts at 2.
                    hidden.add(Math.min(parent.index() - absentBefore, hidden.size()), parent.key());
                }
            }
            return new ResearchPrerequisites.Parents(current.visible(), hidden);
        };
    }

    private static Map<String, List<Parent>> read() {
        var path = "/thaumacont_concilium/optional_research_parents.json";
        // A missing resource throws NullPointerException with the path as its message.
        try (var input = Objects.requireNonNull(ConciliumResearchPrerequisites.class.getResourceAsStream(path), path);
                var reader = new InputStreamReader(input, StandardCharsets.UTF_8)) {
            var json = JsonParser.parseReader(reader).getAsJsonObject();
            // Only format 1 is accepted.
            if (json.get("format").getAsInt() != 1)
                throw new IllegalArgumentException("Unsupported optional research parent format");
            var result = new LinkedHashMap<String, List<Parent>>();
            for (var element : json.getAsJsonArray("entries")) {
                var row = element.getAsJsonObject();
                var key = row.get("research").getAsString();
                // Targets must belong to this mod's namespace.
                if (!key.startsWith("thaumacont_concilium:"))
                    throw new IllegalArgumentException("Foreign optional parent target: " + key);
                var parents = new ArrayList<Parent>();
                var keys = new HashSet<String>();
                var positions = new HashSet<Integer>();
                for (var value : row.getAsJsonArray("parentsHidden")) {
                    var item = value.getAsJsonObject();
                    var host = item.get("host").getAsString();
                    var parent = item.get("key").getAsString();
                    var index = item.get("index").getAsInt();
                    // Rules: host is a lowercase id of 2 to 64 characters that starts with a
                    // letter. The parent is not blank and is not the target itself. Index is not
                    // negative. No parent key or index repeats within a row.
                    if (!host.matches("[a-z][a-z0-9_]{1,63}") || parent.isBlank() || parent.equals(key)
                            || index < 0 || !keys.add(parent) || !positions.add(index))
                        throw new IllegalArgumentException("Invalid optional research edge: " + key + " -> " + parent);
                    parents.add(new Parent(host, parent, index));
                }
                // The ascending order is what the absentBefore shift in provider() depends on.
                parents.sort(Comparator.comparingInt(Parent::index));
                // putIfAbsent returns non-null for a research key already seen, so duplicate rows
                // throw, and so do rows with no parents.
                if (parents.isEmpty() || result.putIfAbsent(key, List.copyOf(parents)) != null)
                    throw new IllegalArgumentException("Empty/duplicate optional research target: " + key);
            }
            return Collections.unmodifiableMap(result);
        } catch (IOException error) {
            throw new IllegalStateException("Cannot read optional research parents", error);
        }
    }

    private ConciliumResearchPrerequisites() {
    }
}
