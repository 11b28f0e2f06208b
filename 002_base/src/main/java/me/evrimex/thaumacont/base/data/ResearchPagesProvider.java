/*
 * Builds the research-book page data from two JSON files found through the
 * tc4revival.researchBaseline system property. The run method reads the page entries and the
 * category catalog and modernizes the catalog. It then drops the BANNERS entry, appends
 * copper-processing and infusion-enchantment recipe pages, upgrades book definitions, and checks
 * the pages against the catalog before and after aspect objects become ordered rows. The two
 * static helpers edit that JSON tree in place, and the result is written as one file.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.research.ResearchCatalog;
import me.evrimex.thaumacont.base.research.ResearchPages;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

/// Emits the original TC4 research pages keyed by the modern research catalog.
public class ResearchPagesProvider implements DataProvider {
    /// Pack output destination.
    private final PackOutput output;

    /// Creates a research-page provider.
    ///
    /// @param output pack output
    public ResearchPagesProvider(PackOutput output) {
        this.output = output;
    }

    /**
     * Only IOException becomes a failed future; other exceptions are thrown from the call itself,
     * such as a missing system property from requireNonNull or a JSON parse error.
     */
    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        var directory = Path.of(Objects.requireNonNull(System.getProperty("tc4revival.researchBaseline")));
        try {
            try (var pages = Files.newBufferedReader(directory.resolve("research-pages.json"), StandardCharsets.UTF_8);
                 var catalog = Files.newBufferedReader(directory.resolve("research-catalog.json"), StandardCharsets.UTF_8)) {
                var legacy = JsonParser.parseReader(pages).getAsJsonArray();
                var categories = JsonParser.parseReader(catalog).getAsJsonArray();
                ResearchCatalogProvider.modernize(categories);
                // Gson's asList is a view backed by the array, so every entry keyed BANNERS is
                // removed from legacy itself.
                legacy.asList().removeIf(entry -> entry.getAsJsonObject().get("key").getAsString().equals("BANNERS"));
                appendCopperProcessing(legacy);
                for (var entry : legacy) {
                    // Only the entry keyed INFUSIONENCHANTMENT gains pages: one
                    // INFUSION_ENCHANTMENT page per name in InfusionEnchantmentRecipes.MODERN,
                    // each referencing the single key thaumacontinuum:infusion/enchantment/ plus
                    // that name.
                    if (!entry.getAsJsonObject().get("key").getAsString().equals("INFUSIONENCHANTMENT")) continue;
                    var entryPages = entry.getAsJsonObject().getAsJsonArray("pages");
                    for (var enchantment : InfusionEnchantmentRecipes.MODERN) {
                        var page = new JsonObject();
                        page.addProperty("type", "INFUSION_ENCHANTMENT");
                        var recipe = new JsonObject();
                        recipe.addProperty("kind", "reference");
                        recipe.addProperty("class", "modern");
                        var keys = new JsonArray();
                        keys.add("thaumacontinuum:infusion/enchantment/" + enchantment);
                        recipe.add("keys", keys);
                        page.add("recipe", recipe);
                        entryPages.add(page);
                    }
                }
                var sourceCatalog = ResearchCatalog.decode(categories, TCAspects.catalog());
                BookDefinitionMigration.upgrade(legacy, "thaumacontinuum");
                // Both validate calls use the catalog decoded before migration. The first sees
                // aspects as objects and the second sees them after preserveAspectOrder turns them
                // into rows, so the pages must decode in both shapes.
                ResearchPages.decode(legacy).validate(sourceCatalog);
                preserveAspectOrder(legacy);
                ResearchPages.decode(legacy).validate(sourceCatalog);
                var root = new JsonObject();
                root.addProperty("format", 1);
                root.add("entries", legacy);
                // Writes a root object with format 1 and the edited entries to
                // thaumacontinuum/research_pages/legacy.json under the data-pack target.
                return DataProvider.m_253162_(cache, root, output.m_247566_(PackOutput.Target.DATA_PACK).resolve("thaumacontinuum/research_pages/legacy.json"));
            }
        } catch (IOException failure) {
            return CompletableFuture.failedFuture(failure);
        }
    }

    /// Converts every aspect object in the tree into an ordered array of aspect rows.
    ///
    /// @param element source tree
    static void preserveAspectOrder(JsonElement element) {
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(ResearchPagesProvider::preserveAspectOrder);
        } else if (element.isJsonObject()) {
            var object = element.getAsJsonObject();
            // An aspects value must be a JSON object, or getAsJsonObject throws, so a tree can
            // pass through here only once. Rows keep the object's key order: keys a then b become
            // [{aspect:a,amount:…},{aspect:b,amount:…}].
            if (object.has("aspects")) {
                var replacement = new JsonArray();
                object.getAsJsonObject("aspects").entrySet().forEach(entry -> {
                    var item = new JsonObject();
                    item.addProperty("aspect", entry.getKey());
                    item.add("amount", entry.getValue());
                    replacement.add(item);
                });
                object.add("aspects", replacement);
            }
            // Recursion runs after the replacement, so it also visits the new rows; these have no
            // aspects key, and aspects nested deeper are still converted.
            object.entrySet().forEach(entry -> preserveAspectOrder(entry.getValue()));
        }
    }

    /// Adds the copper processing pages to the entropic processing research.
    ///
    /// @param entries TC4 research entries
    static void appendCopperProcessing(JsonArray entries) {
        // Each entry keyed ENTROPICPROCESSING gets one TEXT page, then three CRUCIBLE_CRAFTING
        // pages, one per group, after its existing pages.
        for (var rawEntry : entries) {
            var entry = rawEntry.getAsJsonObject();
            if (!entry.get("key").getAsString().equals("ENTROPICPROCESSING")) continue;
            var pages = entry.getAsJsonArray("pages");
            var text = new JsonObject();
            text.addProperty("type", "TEXT");
            text.addProperty("text", "thaumacontinuum.research.copper_processing");
            pages.add(text);
            for (var group : List.of("oxidize_", "oxidize_waxed_", "dewax_waxed_")) {
                var page = new JsonObject();
                page.addProperty("type", "CRUCIBLE_CRAFTING");
                var recipe = new JsonObject();
                recipe.addProperty("kind", "reference");
                recipe.addProperty("class", "modern");
                var keys = new JsonArray();
                for (var shape : List.of("copper", "cut_copper", "cut_copper_stairs", "cut_copper_slab")) {
                    for (var stage : List.of("", "exposed_", "weathered_", "oxidized_")) {
                        // The oxidized_ stage is kept only for dewax_waxed_, so oxidize_ and
                        // oxidize_waxed_ list 4 shapes × 3 stages = 12 keys and dewax_waxed_ lists
                        // 16.
                        if (group.startsWith("dewax") == false && stage.equals("oxidized_")) continue;
                        // The bare copper shape is renamed copper_block, so group oxidize_ yields
                        // thaumacontinuum:crucible/oxidize_copper_block, then
                        // oxidize_exposed_copper and oxidize_weathered_copper.
                        var base = stage.isEmpty() && shape.equals("copper") ? "copper_block" : stage + shape;
                        keys.add("thaumacontinuum:crucible/" + group + base);
                    }
                }
                recipe.add("keys", keys);
                page.add("recipe", recipe);
                pages.add(page);
            }
        }
    }

    @Override
    public String m_6055_() {
        return "TC4 research book pages";
    }
}
