/*
 * Command-line generator that derives item aspect rules from a recipe graph. It reads one JSON
 * input file and evaluates every target item with RecipeAspectEngine. It writes derived.json with
 * one row per item, a pearl/charm pair of rows for the brightness focus, and a per-item status
 * report. The brightness pair goes to bright-aspects.json, which ConfiguredDataPack later reads to
 * pick one variant.
 */
package me.evrimex.thaumacont.bases.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.aspect.AspectDefinitions;
import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspectData;
import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspectEngine;
import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspectJson;

public final class GenerateItemAspects {
    public static void main(String[] args) throws Exception {
        // It refuses to run while explicit.json exists, so derived rules are never written next to
        // that file.
        if (Files.exists(Path.of("src/main/resources/data/thaumacont_bases/item_aspects/explicit.json"))) {
            throw new IllegalStateException(
                    "Historical generator retired: edit the complete explicit aspect definitions instead"
            );
        }
        // The input must hold a "catalog" array, a "graph" object, an "explicit" id list, a
        // "targets" id list and a "bright_fallback" recipe; a missing member fails here or later
        // with a Gson or null error.
        JsonObject root = JsonParser.parseString(Files.readString(Path.of(".tooling/aspect-generation-input.json"))).getAsJsonObject();
        AspectCatalog catalog = AspectDefinitions.decode(root.getAsJsonArray("catalog"));
        RecipeAspectData data = RecipeAspectJson.decode(root.getAsJsonObject("graph"));
        Set<String> explicit = new HashSet<>();
        root.getAsJsonArray("explicit").forEach(item -> explicit.add(item.getAsString()));
        JsonArray rows = new JsonArray();
        JsonObject report = new JsonObject();
        JsonObject brightVariants = new JsonObject();
        for(JsonElement value : root.getAsJsonArray("targets")){
            String id = value.getAsString();
            // Items listed as explicit are skipped completely: they get no derived row and no
            // report line.
            if(explicit.contains(id)) continue;
            AspectAmounts amounts = new RecipeAspectEngine(data, catalog).object(new RecipeAspectData.Key(id, 0));
            JsonArray quantities = new JsonArray();
            // A null result still yields a row with an empty aspects array, and the report records
            // it as "no legacy recipe value".
            if(amounts != null) amounts.view().forEach((aspect, amount) -> {
                JsonObject row1 = new JsonObject();
                row1.addProperty("aspect", aspect.tag());
                row1.addProperty("amount", amount);
                quantities.add(row1);
            });
            JsonObject row = new JsonObject();
            JsonArray items = new JsonArray();
            items.add(id);
            row.add("items", items);
            row.add("aspects", quantities);
            row.addProperty("generated", true);
            // The brightness focus never goes into derived.json. Its normal row becomes the
            // "pearl" variant. A copy of the graph, where every recipe producing this item is
            // replaced by bright_fallback, is evaluated again to give the "charm" variant.
            if(id.equals("thaumacont_bases:node_focus_brightness")){
                brightVariants.add("pearl", row);
                JsonObject alternate = root.getAsJsonObject("graph").deepCopy();
                JsonArray recipes = alternate.getAsJsonArray("recipes");
                for(int i = 0; i < recipes.size(); i++) if(recipes.get(i).getAsJsonObject().getAsJsonObject("output").get("item").getAsString().equals(id)) recipes.set(i, root.getAsJsonObject("bright_fallback"));
                AspectAmounts alternateAmounts = new RecipeAspectEngine(RecipeAspectJson.decode(alternate), catalog)
                        .object(new RecipeAspectData.Key(id, 0));
                // Unlike ordinary targets, a missing fallback result stops the run, because
                // ConfiguredDataPack needs both variants.
                if(alternateAmounts == null) throw new IllegalStateException("Missing fallback brightness aspects");
                JsonObject alternative = row.deepCopy();
                JsonArray alternativeValues = new JsonArray();
                alternateAmounts.view().forEach((aspect, amount) -> {
                    JsonObject q = new JsonObject();
                    q.addProperty("aspect", aspect.tag());
                    q.addProperty("amount", amount);
                    alternativeValues.add(q);
                });
                alternative.add("aspects", alternativeValues);
                brightVariants.add("charm", alternative);
            } else rows.add(row);
            report.addProperty(id, amounts == null ? "no legacy recipe value" : "generated");
        }
        JsonObject output = new JsonObject();
        output.addProperty("format", 1);
        output.add("entries", rows);
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        Path path = Path.of("src/main/resources/data/thaumacont_bases/item_aspects/derived.json");
        Files.createDirectories(path.getParent());
        Files.writeString(path, gson.toJson(output) + "\n", StandardCharsets.UTF_8);
        Files.writeString(Path.of("src/main/resources/thaumacont_bases/bright-aspects.json"), gson.toJson(brightVariants) + "\n", StandardCharsets.UTF_8);
        Files.writeString(Path.of("docs/aspect-generation.json"), gson.toJson(report) + "\n", StandardCharsets.UTF_8);
        // The printed count leaves out the brightness focus, since only rows added to derived.json
        // are counted.
        System.out.println("Generated " + rows.size() + " addon item aspect rules");
    }

    private GenerateItemAspects(){}
}
