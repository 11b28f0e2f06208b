/*
 * Rewrites each research row's visible and hidden parent lists through registered providers, then
 * checks that the result is an acyclic graph. materialize decodes the source, runs every provider
 * in ResourceLocation order over each entry, writes the parents into a copy, decodes that copy
 * again and rejects cycles, then records the configured-disabled keys. Each provider receives the
 * previous provider's Parents, so order matters; registration and materialize are synchronized on
 * the class.
 */
package me.evrimex.thaumacont.base.api.research;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Stream;

import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.research.ResearchCatalog;
import me.evrimex.thaumacont.base.research.ResearchCatalogs;
import me.evrimex.thaumacont.base.research.ResearchDefinition;
import me.evrimex.thaumacont.base.research.ResearchDefinitions;

import net.minecraft.resources.ResourceLocation;

/** Validated DAG materialization and stable prerequisite extensions. */
public class ResearchPrerequisites {
    public record Parents(List<String> visible, List<String> hidden) {
        /**
         * Both lists are copied into unmodifiable lists, which also rejects null elements, so a
         * Parents value cannot change after a provider returns it.
         */
        public Parents { visible = List.copyOf(visible); hidden = List.copyOf(hidden); }
    }

    public interface Provider {
        Parents resolve(ResearchDefinition entry, ResearchCatalog catalog, Parents current);
    }

    /**
     * TreeMap sorts providers by id, so the run order is stable whatever the registration order.
     */
    private static final Map<ResourceLocation, Provider> PROVIDERS = new TreeMap<>();

    public static synchronized void register(ResourceLocation id, Provider provider) {
        if (PROVIDERS.putIfAbsent(id, Objects.requireNonNull(provider)) != null) throw new IllegalArgumentException("Duplicate prerequisite provider " + id);
    }

    public static void conditional(ResourceLocation id, String research, String parent, BooleanSupplier required) {
        // For the named research, when required returns false, parent is dropped from both lists;
        // other entries, and the case where required is true, get current back unchanged.
        register(id, (entry, catalog, current) -> !entry.key().equals(research) || required.getAsBoolean()
                ? current : new Parents(current.visible().stream().filter(p -> !p.equals(parent)).toList(),
                current.hidden().stream().filter(p -> !p.equals(parent)).toList()));
    }

    public static void allEnabled(ResourceLocation id, String research, Predicate<ResearchDefinition> include) {
        register(id, (entry, catalog, current) -> {
            if (!entry.key().equals(research)) return current;
            // Replaces the parents of the named research with every progress-counting,
            // configured-enabled entry that include accepts, skipping any candidate that already
            // depends on research so no cycle forms; hidden parents become empty.
            var parents = catalog.all().stream()
                    .filter(ResearchDefinition::countsForProgress)
                    .filter(ResearchCatalogs::configuredEnabled)
                    .filter(include)
                    .filter(candidate -> !dependsOn(candidate.key(), research, catalog, new HashSet<>()))
                    .map(ResearchDefinition::key).toList();
            return new Parents(parents, List.of());
        });
    }

    private static boolean dependsOn(String key, String target, ResearchCatalog catalog, Set<String> seen) {
        // Depth-first search over all three parent kinds, where seen stops revisits so a shared
        // ancestor or an existing loop still ends. Example: A has parent B and B has parent C, so
        // dependsOn(A, C) goes A, B, C and returns true.
        if (key.equals(target)) return true;
        if (!seen.add(key)) return false;
        final var entry = catalog.require(key);
        return Stream.of(entry.parents(), entry.hiddenParents(), entry.parentsAny()).flatMap(Collection::stream)
                .anyMatch(parent -> dependsOn(parent, target, catalog, seen));
    }

    public static synchronized JsonObject materialize(JsonObject source) {
        return materialize(source, TCAspects.catalog());
    }

    public static synchronized JsonObject materialize(JsonObject source, AspectCatalog aspects) {
        var result = source.deepCopy();
        // Decoded from the unmodified source, so providers see the original definitions rather
        // than rows already rewritten.
        final var catalog = ResearchDefinitions.decode(source, aspects).catalog();
        for (var category : result.getAsJsonArray("categories")) {
            for (var element : category.getAsJsonObject().getAsJsonArray("research")) {
                var row = element.getAsJsonObject();
                final var entry = catalog.require(row.get("key").getAsString());
                var parents = new Parents(entry.parents(), entry.hiddenParents());
                for (var provider : PROVIDERS.values()) parents = Objects.requireNonNull(provider.resolve(entry, catalog, parents));
                for (var key : Stream.concat(parents.visible().stream(), parents.hidden().stream()).toList()) {
                    // Every resulting parent must exist in the catalog and must differ from the
                    // entry itself.
                    catalog.require(key);
                    if (key.equals(entry.key())) throw new IllegalArgumentException("Self prerequisite " + key);
                }
                var visible = new JsonArray(); parents.visible().forEach(visible::add); row.add("parents", visible);
                var hidden = new JsonArray(); parents.hidden().forEach(hidden::add); row.add("parentsHidden", hidden);
            }
        }
        final var resolved = ResearchDefinitions.decode(result, aspects).catalog();
        for (var entry : resolved.all()) {
            // parentsAny is not rewritten here but is still checked for cycles in the re-decoded
            // catalog.
            for (var parent : Stream.of(entry.parents(), entry.hiddenParents(), entry.parentsAny()).flatMap(Collection::stream).toList()) {
                if (dependsOn(parent, entry.key(), resolved, new HashSet<>())) throw new IllegalArgumentException("Cyclic prerequisites at " + entry.key());
            }
        }
        var disabled = source.has("disabledResearch") ? source.getAsJsonArray("disabledResearch").deepCopy() : new JsonArray();
        // Disabled keys are the catalog's own disabledResearch array and the keys of the original
        // catalog that the configuration switches off; they are written to the result together.
        catalog.all().stream().filter(entry -> !ResearchCatalogs.configuredEnabled(entry)).forEach(entry -> disabled.add(entry.key()));
        result.add("disabledResearch", disabled);
        return result;
    }
}
