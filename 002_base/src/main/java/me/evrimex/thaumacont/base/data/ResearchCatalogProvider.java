/*
 * Turns the legacy research catalog into research_catalog/legacy.json. It reads
 * research-catalog.json from the tc4revival.researchBaseline directory and adjusts it in place
 * with modernize. It then decodes the result against the aspect catalog while each entry's aspects
 * are still an object. Afterwards it rewrites those aspects as row arrays and wraps the categories
 * in a root with format 1.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.research.ResearchCatalog;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

public class ResearchCatalogProvider implements DataProvider {
    private final PackOutput output;

    public ResearchCatalogProvider(PackOutput output) {
        this.output = output;
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        // requireNonNull throws NullPointerException when the property is unset; that is not an
        // IOException, so it escapes run.
        Path source = Path.of(Objects.requireNonNull(System.getProperty("tc4revival.researchBaseline")))
                .resolve("research-catalog.json");
        try (BufferedReader reader = Files.newBufferedReader(source, StandardCharsets.UTF_8)) {
            JsonArray categories = JsonParser.parseReader(reader).getAsJsonArray();
            modernize(categories);
            // The decoded result is not kept; the call runs on the modernized data before the
            // aspects rewrite below.
            ResearchCatalog.decode(categories, TCAspects.catalog());
            // Rewrite each aspects object as an ordered array of aspect/amount rows
            for (var category : categories) for (var entry : category.getAsJsonObject().getAsJsonArray("research")) {
                JsonObject research = entry.getAsJsonObject();
                JsonArray sorted = new JsonArray();
                // Rows follow the object's entry order, so {"x":2} becomes
                // [{"aspect":"x","amount":2}].
                research.getAsJsonObject("aspects").entrySet().forEach(aspect -> {
                    JsonObject line = new JsonObject();
                    line.addProperty("aspect", aspect.getKey()); line.add("amount", aspect.getValue()); sorted.add(line);
                });
                research.add("aspects", sorted);
            }
            JsonObject root = new JsonObject(); root.addProperty("format", 1); root.add("categories", categories);
            return DataProvider.m_253162_(cache, root, output.m_247566_(PackOutput.Target.DATA_PACK)
                    .resolve("thaumacontinuum/research_catalog/legacy.json"));
        } catch (IOException failure) { return CompletableFuture.failedFuture(failure); }
    }

    /**
     * Mutates the array in place: removal goes through asList, a view backed by the JSON array, so
     * every BANNERS entry is dropped from the catalog itself.
     */
    static void modernize(JsonArray categories) {
        for (var category : categories) {
            category.getAsJsonObject().getAsJsonArray("research").asList().removeIf(entry ->
                    entry.getAsJsonObject().get("key").getAsString().equals("BANNERS"));
        }
        for (var category : categories) for (var entry : category.getAsJsonObject().getAsJsonArray("research")) {
            JsonObject research = entry.getAsJsonObject();
            // INFUSIONENCHANTMENT gains one page per entry in InfusionEnchantmentRecipes.MODERN,
            // and ENTROPICPROCESSING gains a fixed four. Every call adds again, so running
            // modernize twice on one array doubles the increase.
            if (research.get("key").getAsString().equals("INFUSIONENCHANTMENT")) {
                research.addProperty("pageCount", research.get("pageCount").getAsInt()
                        + InfusionEnchantmentRecipes.MODERN.size());
            }
            if (research.get("key").getAsString().equals("ENTROPICPROCESSING")) {
                research.addProperty("pageCount", research.get("pageCount").getAsInt() + 4);
            }
        }
    }

    @Override public String m_6055_() { return "TC4 research catalog metadata"; }
}
