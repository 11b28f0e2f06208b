/*
 * Generates this add-on's data and asset JSON: item models, a block atlas source list, a particle
 * texture list, a necklace item tag, a normal and an easy version of every recipe, a research
 * catalog, research pages and a list of recipe display entries. Each file is built as nested
 * insertion-ordered maps through obj, turned into a JSON tree by the shared Gson and written
 * through the cache to a path under the pack output root. Saving a recipe also runs displayRecipe,
 * which appends a display entry to pageRecipes. That list is written last, so every recipe must be
 * saved before the page recipe file within the same run.
 */
package me.evrimex.thaumacont.warp;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraftforge.data.event.GatherDataEvent;

public class WarpData implements DataProvider {

    private final PackOutput output;
    /**
     * Shared by every save and by displayRecipe to turn the Map and List trees into JSON elements;
     * pretty printing only changes layout, not content.
     */
    private static final Gson JSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Filled by displayRecipe as each recipe is saved, then written whole as
     * research_page_recipes/main.json at the end of the run.
     */
    private final List<Object> pageRecipes = new ArrayList<>();

    public WarpData(PackOutput output) {
        this.output = output;
    }

    public static void gather(GatherDataEvent event) {
        // The include flag is passed as true, so this provider is added on every gather event.
        event.getGenerator().addProvider(true, new WarpData(event.getGenerator().getPackOutput()));
    }

    public String m_6055_() {
        return "Warp Theory recipes, research and models";
    }

    /**
     * Every file goes through here, with a path relative to the pack output root. Recipe paths are
     * read first so their display entry is already in pageRecipes before the final page recipe
     * file is saved; the returned future is collected by the caller.
     */
    private CompletableFuture<?> save(CachedOutput cache, String path, Object json) {
        if (path.startsWith("data/thaumacont_warp/recipes/"))
            displayRecipe(path, json);
        return DataProvider.m_253162_(cache, JSON.toJsonTree(json), output.m_245114_().resolve(path));
    }

    /**
     * Turns an ingredient or result object into a display stack. Infusion entries nest the item
     * one level down under "ingredient", so that layer is removed first, and count defaults to 1.
     * For example {"ingredient":{"item":"minecraft:diamond"}} becomes kind "stack" with item
     * minecraft:diamond and count 1. The object must hold an "item" string; without one, get
     * returns null and getAsString throws.
     */
    private static Object displayItem(JsonObject ingredient) {
        if (ingredient.has("ingredient"))
            ingredient = ingredient.getAsJsonObject("ingredient");
        return obj("kind", "stack", "stack",
                obj("item", ingredient.get("item").getAsString(), "count",
                        ingredient.has("count") ? ingredient.get("count").getAsInt() : 1));
    }

    private void displayRecipe(String path, Object json) {
        // The recipe is converted back to a JsonObject so every recipe type can be read the same
        // way, whatever map it was built from.
        JsonObject r = JSON.toJsonTree(json).getAsJsonObject();
        String t = r.get("type").getAsString();
        // Research and result are read for every type, so every recipe passed in must carry both
        // fields.
        Map<String, Object> data = obj("research", r.get("research").getAsString(), "output",
                displayItem(r.getAsJsonObject("result")));
        // The kind comes from the type suffix. Crucible recipes show one catalyst plus aspects,
        // infusion recipes show components, center, instability and aspects, and every other type
        // is shown as arcane shapeless. For example "thaumacontinuum:arcane" takes the final else
        // branch.
        if (t.endsWith(":crucible")) {
            data.put("kind", "crucible");
            data.put("catalyst", displayItem(r.getAsJsonObject("catalyst")));
            data.put("aspects", r.get("aspects"));
        } else {
            ArrayList<Object> in = new ArrayList<>();
            // Infusion recipes keep their inputs under "components" and the others under
            // "ingredients"; the order of the inputs is kept in the display sequence.
            for (JsonElement i : r.getAsJsonArray(t.endsWith(":infusion") ? "components" : "ingredients"))
                in.add(displayItem(i.getAsJsonObject()));
            data.put("ingredients", obj("kind", "sequence", "elements", in));
            if (t.endsWith(":infusion")) {
                data.put("kind", "infusion");
                data.put("input", displayItem(r.getAsJsonObject("center")));
                data.put("instability", r.get("instability"));
                data.put("aspects", r.get("aspects"));
            } else {
                data.put("kind", "arcane_shapeless");
                // Arcane recipes store their cost under "vis", and it is shown in the aspects
                // slot.
                data.put("aspects", r.get("vis"));
            }
        }
        // The key is the file name with its directory and its five-character ".json" ending
        // removed: "data/thaumacont_warp/recipes/pure_tear_easy.json" gives
        // "thaumacont_warp:pure_tear_easy".
        pageRecipes.add(obj("key",
                "thaumacont_warp:" + path.substring(path.lastIndexOf('/') + 1, path.length() - 5), "class",
                "modern", "data", data));
    }

    /**
     * Builds a map from alternating key and value arguments, keeping insertion order so the JSON
     * fields come out in the order written. Keys must be Strings, or the cast throws. The argument
     * count must be even, because an odd count reads one past the end of the array on the last
     * pair.
     */
    private static Map<String, Object> obj(Object... entries) {
        LinkedHashMap<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < entries.length; i += 2)
            out.put((String) entries[i], entries[i + 1]);
        return out;
    }

    private static Map<String, Object> ingredient(String item) {
        return obj("item", item);
    }

    /**
     * Infusion centers and components wrap the item in an extra "ingredient" object, which
     * displayItem removes again.
     */
    private static Map<String, Object> infusionIngredient(String item) {
        return obj("ingredient", ingredient(item));
    }

    /**
     * Builds every file, collects each save future and returns one future that completes when all
     * of them have finished. Within this method the only order that matters is that all recipe
     * saves come before the final save of pageRecipes.
     */
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        ArrayList<CompletableFuture<?>> out = new ArrayList<>();

        // Pairs of item id and texture name, used for both the item models and the atlas sources
        // so the two lists always match.
        String[][] tools = {{"pure_tear", "itemcleanser"}, {"pure_talisman", "itemamulet"},
                {"something", "itemsomething"}, {"litmus_paper", "itempaper"}};
        for (String[] tool : tools) {
            out.add(save(cache, "assets/thaumacont_warp/models/item/" + tool[0] + ".json",
                    obj("parent", "minecraft:item/generated", "textures",
                            obj("layer0", "thaumacont_warp:items/" + tool[1]))));
        }
        // Adds each tool texture to the blocks atlas as a single source; for example the first
        // pair gives thaumacont_warp:items/itemcleanser.
        out.add(save(cache, "assets/minecraft/atlases/blocks.json",
                obj("sources", Arrays.stream(tools).map(tool -> obj("type", "minecraft:single",
                        "resource", "thaumacont_warp:items/" + tool[1])).toList())));

        out.add(save(cache, "assets/thaumacont_warp/particles/blood.json",
                obj("textures", List.of("minecraft:drip_hang", "minecraft:drip_fall", "minecraft:drip_land"))));

        out.add(save(cache, "data/curios/tags/items/necklace.json",
                obj("replace", false, "values", List.of("thaumacont_warp:pure_talisman"))));

        // Each recipe is written twice: the normal one under its base name and the easy one with
        // the "_easy" suffix. Each copy carries an easy_recipes condition whose flag matches its
        // pass.
        for (Boolean easy : List.of(false, true)) {
            String suffix = easy ? "_easy" : "";
            List<Map<String, Object>> conditions = List
                    .of(obj("type", "thaumacont_warp:easy_recipes", "easy", easy));

            // The easy tear takes four components and the normal tear takes eight. The easy
            // version also uses a ghast tear center instead of a nether star.
            List<String> tear = easy ? List.of("thaumacontinuum:salis_mundus", "thaumacontinuum:salis_mundus",
                    "minecraft:quartz", "minecraft:quartz")
                    : List.of("thaumacontinuum:salis_mundus", "minecraft:ghast_tear", "minecraft:diamond",
                    "minecraft:quartz", "thaumacontinuum:salis_mundus", "minecraft:ghast_tear",
                    "minecraft:diamond", "minecraft:quartz");
            List<String> talisman = easy
                    ? List.of("thaumacont_warp:pure_tear", "minecraft:gold_ingot", "thaumacont_warp:pure_tear",
                    "minecraft:gold_ingot")
                    : List.of("thaumacont_warp:pure_tear", "minecraft:gold_ingot", "minecraft:diamond",
                    "thaumacontinuum:salis_mundus", "thaumacont_warp:pure_tear", "minecraft:gold_ingot",
                    "minecraft:diamond", "thaumacontinuum:salis_mundus");

            out.add(save(cache, "data/thaumacont_warp/recipes/pure_tear" + suffix + ".json",
                    obj("type", "thaumacontinuum:infusion", "conditions", conditions, "research",
                            "thaumacont_warp:WARPCLEANSER", "instability", 5, "aspects",
                            obj("alienis", 16, "permutatio", 16), "center",
                            infusionIngredient(easy ? "minecraft:ghast_tear" : "minecraft:nether_star"),
                            "components",
                            tear.stream().map(WarpData::infusionIngredient).toList(), "result",
                            obj("item", "thaumacont_warp:pure_tear"))));
            out.add(save(cache, "data/thaumacont_warp/recipes/pure_talisman" + suffix + ".json",
                    obj("type", "thaumacontinuum:infusion", "conditions", conditions, "research",
                            "thaumacont_warp:WARPAMULET", "instability", 10, "aspects",
                            obj("alienis", 32, "permutatio", 32, "praecantatio", 64), "center",
                            infusionIngredient("thaumacontinuum:mundane_amulet"), "components",
                            talisman.stream().map(WarpData::infusionIngredient).toList(), "result",
                            obj("item", "thaumacont_warp:pure_talisman"))));

            // Each pass writes one crucible recipe for each of the four meats, all with the same
            // research and result, so there are eight across both passes. In total each pass saves
            // seven recipes, giving fourteen display entries.
            for (String meat : List.of("chicken", "beef", "porkchop", "cod"))
                out.add(save(cache, "data/thaumacont_warp/recipes/something_" + meat + suffix + ".json",
                        obj("type", "thaumacontinuum:crucible", "conditions", conditions, "research",
                                "thaumacont_warp:WARPSOMETHING", "catalyst", ingredient("minecraft:" + meat),
                                "aspects", easy ? obj("alienis", 8) : obj("alienis", 16, "permutatio", 8), "result",
                                obj("item", "thaumacont_warp:something"))));

            out.add(save(cache, "data/thaumacont_warp/recipes/litmus_paper" + suffix + ".json",
                    obj("type", "thaumacontinuum:arcane", "conditions", conditions, "research",
                            "thaumacont_warp:WARPPAPER", "mode", "shapeless", "vis", obj("aqua", easy ? 4 : 8),
                            "ingredients",
                            easy ? List.of(ingredient("minecraft:paper"), ingredient("thaumacontinuum:salis_mundus"))
                                    : List.of(ingredient("thaumacontinuum:salis_mundus"), ingredient("minecraft:paper"),
                                    ingredient("thaumacontinuum:salis_mundus")),
                            "result", obj("item", "thaumacont_warp:litmus_paper"))));
        }

        // The arguments are key, category, icon item, column, row, complexity, aspects and
        // parents. WARPAMULET requires WARPCLEANSER, which in turn requires ELDRITCHMAJOR.
        Map<String, Object> cleanser = research("WARPCLEANSER", "ELDRITCH", "pure_tear", -3, -1, 2,
                obj("alienis", 6, "permutatio", 3), List.of("ELDRITCHMAJOR"));
        Map<String, Object> amulet = research("WARPAMULET", "ELDRITCH", "pure_talisman", -4, 1, 3,
                obj("alienis", 6, "permutatio", 3, "praecantatio", 3),
                List.of("thaumacont_warp:WARPCLEANSER"));
        Map<String, Object> chunk = research("WARPSOMETHING", "ALCHEMY", "something", -2, -5, 1,
                obj("alienis", 3, "corpus", 3), List.of());
        // The two alchemy entries are made hidden and given aspect triggers after they are built;
        // only WARPSOMETHING gets a warp value, which is 2.
        chunk.put("isHidden", true);
        chunk.put("aspectTriggers", List.of("alienis", "corpus", "permutatio"));
        chunk.put("warp", 2);

        Map<String, Object> paper = research("WARPPAPER", "ALCHEMY", "litmus_paper", 0, -5, 2,
                obj("alienis", 3, "praecantatio", 3), List.of());
        paper.put("isHidden", true);
        paper.put("aspectTriggers", List.of("alienis", "praecantatio", "sensus"));
        out.add(save(cache, "data/thaumacont_warp/research_catalog/main.json",
                obj("format", 1, "categories",
                        List.of(obj("key", "ELDRITCH", "icon",
                                        "thaumacontinuum:textures/misc/r_eldritch.png", "background",
                                        "thaumacontinuum:textures/gui/gui_researchbackeldritch.png",
                                        "research", List.of(cleanser, amulet)),
                                obj("key", "ALCHEMY", "icon",
                                        "thaumacontinuum:textures/misc/r_crucible.png", "background",
                                        "thaumacontinuum:textures/gui/gui_researchback.png", "research",
                                        List.of(chunk, paper))))));

        // Each entry has a text page and a recipe page. The recipe lists passed here include the
        // easy ids, but pages filters them out.
        ArrayList<Object> pages = new ArrayList<>();
        pages.add(pages("WARPCLEANSER", "warpcleanser", "INFUSION_CRAFTING",
                List.of("pure_tear", "pure_tear_easy")));
        pages.add(pages("WARPAMULET", "warpamulet", "INFUSION_CRAFTING",
                List.of("pure_talisman", "pure_talisman_easy")));
        pages.add(pages("WARPPAPER", "warppaper", "ARCANE_CRAFTING",
                List.of("litmus_paper", "litmus_paper_easy")));
        pages.add(pages("WARPSOMETHING", "warpsomething", "CRUCIBLE_CRAFTING", List.of("something_chicken",
                "something_beef", "something_porkchop", "something_cod", "something_chicken_easy",
                "something_beef_easy", "something_porkchop_easy", "something_cod_easy")));
        out.add(save(cache, "data/thaumacont_warp/research_pages/main.json",
                obj("format", 1, "entries", pages)));
        // Saved after all recipe saves above, so pageRecipes already holds all fourteen display
        // entries.
        out.add(save(cache, "data/thaumacont_warp/research_page_recipes/main.json",
                obj("format", 1, "entries", pageRecipes)));
        return CompletableFuture.allOf(out.toArray(CompletableFuture[]::new));
    }

    /**
     * The page count is always 2, matching the two pages that pages builds. The icon is this
     * add-on's item with a count of 1.
     */
    private static Map<String, Object> research(String key, String category, String item, int x, int y,
                                                int complexity, Map<String, Object> aspects, List<String> parents) {
        return obj("key", "thaumacont_warp:" + key, "category", category, "displayColumn", x, "displayRow",
                y, "complexity", complexity, "aspects", aspects, "parents", parents, "pageCount", 2,
                "icon_item", obj("item", "thaumacont_warp:" + item, "count", 1));
    }

    /**
     * Ids ending in "_easy" are dropped, so recipe pages list only the normal recipes. For
     * example, WARPSOMETHING's eight ids become the four normal "something" recipes.
     */
    private static Object pages(String key, String text, String type, List<String> recipes) {
        return obj("key", "thaumacont_warp:" + key, "pages", List.of(
                obj("type", "TEXT", "text", "research.thaumacont_warp." + text),
                obj("type", "thaumacont_warp:recipe", "data", obj("recipe_type", type, "recipes",
                        recipes.stream().filter(id -> !id.endsWith("_easy")).map(id -> "thaumacont_warp:" + id)
                                .toList()))));
    }
}
