/*
 * Generates the models, blockstates, loot tables and amber recipes for the three lamps and the
 * amber block. Each lamp gets an unlit and a lit model, plus a blockstate that switches between
 * them on active. Its item model reuses the lit model. The amber block is a full cube with a
 * single-variant state. The lamp_air block gets an empty model and a blockstate but no item model
 * or loot table. All writes run as futures that are joined at the end.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

/** TC4 Arcane Lamps — active/inactive/air identities plus amber-block exchange. */
public class ArcaneLampResources implements DataProvider {
    /** Registry name, original block name and metadata of each block. */
    public static final String[][] IDENTITIES = {{"arcane_lamp", "blockMetalDevice", "7"},
            {"growth_lamp", "blockMetalDevice", "8"},
            {"fertility_lamp", "blockMetalDevice", "13"},
            {"amber_block", "blockCosmeticOpaque", "0"}};

    private final PackOutput output;

    public ArcaneLampResources(PackOutput output) {
        this.output = output;
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        ArrayList<CompletableFuture<?>> writes = new ArrayList<>();
        Path assets = output.m_247566_(PackOutput.Target.RESOURCE_PACK).resolve("thaumacontinuum");
        Path data = output.m_247566_(PackOutput.Target.DATA_PACK).resolve("thaumacontinuum");
        // Only the first three rows are lamps, and the amber row is handled after the loop. The
        // ternary below picks texture prefixes by index, so it depends on the row order of
        // IDENTITIES.
        for (int i = 0; i < 3; i++) {
            String n = IDENTITIES[i][0];
            String base = i == 0 ? "lamp" : i == 1 ? "lamp_grow" : "lamp_fert";
            for (boolean on : new boolean[]{false, true}) {
                // only the growth and fertility lamps have separate unlit textures
                String suffix = !on && i != 0 ? "_off" : "";
                // For example, the growth lamp when unlit uses lamp_grow_side_off and
                // lamp_grow_top_off, while the arcane lamp uses lamp_side and lamp_top in both
                // states. The top texture fills both the second and third texture slots.
                JsonObject block = UtilityDeviceResources.model(base + "_side" + suffix,
                        base + "_top" + suffix, base + "_top" + suffix);
                JsonArray elements = new JsonArray();
                // The box spans 4 to 12 on x and z and 2 to 14 on y, an 8 by 12 by 8 body inside
                // the block.
                elements.add(UtilityDeviceResources.cube(4, 2, 4, 12, 14, 12,
                        "side", "top", "bottom", -1));
                block.add("elements", elements);
                writes.add(DataProvider.m_253162_(cache, block,
                        assets.resolve("models/block/" + n + (on ? "_on" : "_off") + ".json")));
            }
            // The active=true state maps to the _on model and active=false to the _off model. Both
            // names match the files written in the loop above.
            writes.add(DataProvider.m_253162_(cache,
                    UtilityDeviceResources.states(Map.of("active=true", n + "_on", "active=false", n + "_off")),
                    assets.resolve("blockstates/" + n + ".json")));
            JsonObject item = new JsonObject();
            item.addProperty("parent", "thaumacontinuum:block/" + n + "_on");
            writes.add(DataProvider.m_253162_(cache, item, assets.resolve("models/item/" + n + ".json")));
        }
        JsonObject block = UtilityDeviceResources.model("amberblock", "amberblock_top", "amberblock_top");
        JsonArray elements = new JsonArray();
        // This cube spans 0 to 16 on every axis, filling the whole block.
        elements.add(UtilityDeviceResources.cube(0, 0, 0, 16, 16, 16, "side", "top", "bottom", -1));
        block.add("elements", elements);
        writes.add(DataProvider.m_253162_(cache, block, assets.resolve("models/block/amber_block.json")));
        JsonObject item = new JsonObject();
        item.addProperty("parent", "thaumacontinuum:block/amber_block");
        writes.add(DataProvider.m_253162_(cache, item, assets.resolve("models/item/amber_block.json")));
        writes.add(DataProvider.m_253162_(cache, UtilityDeviceResources.states(Map.of("", "amber_block")),
                assets.resolve("blockstates/amber_block.json")));
        // The lamp_air model is an empty JSON object, so it draws nothing.
        writes.add(DataProvider.m_253162_(cache, new JsonObject(), assets.resolve("models/block/lamp_air.json")));
        writes.add(DataProvider.m_253162_(cache, UtilityDeviceResources.states(Map.of("", "lamp_air")),
                assets.resolve("blockstates/lamp_air.json")));
        // Loot tables are written for all four identities, including amber_block but not lamp_air.
        for (String[] row : IDENTITIES)
            writes.add(DataProvider.m_253162_(cache, UtilityDeviceResources.loot(row[0]),
                    data.resolve("loot_tables/blocks/" + row[0] + ".json")));
        writes.add(DataProvider.m_253162_(cache, amberRecipe(false), data.resolve("recipes/amber_block.json")));
        writes.add(DataProvider.m_253162_(cache, amberRecipe(true), data.resolve("recipes/amber_from_block.json")));
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    /**
     * With false, this builds a 2 by 2 grid of amber that makes one amber_block. With true, a
     * single amber_block makes 4 amber, so the two recipes convert back and forth with no loss.
     */
    private static JsonObject amberRecipe(boolean block) {
        JsonObject recipe = new JsonObject();
        recipe.addProperty("type", "minecraft:crafting_shaped");
        recipe.addProperty("category", "misc");
        JsonArray pattern = new JsonArray();
        pattern.add(block ? "#" : "##");
        if (!block) pattern.add("##");
        recipe.add("pattern", pattern);
        JsonObject key = new JsonObject();
        JsonObject ingredient = new JsonObject();
        ingredient.addProperty("item", "thaumacontinuum:" + (block ? "amber_block" : "amber"));
        key.add("#", ingredient);
        recipe.add("key", key);
        JsonObject result = new JsonObject();
        result.addProperty("item", "thaumacontinuum:" + (block ? "amber" : "amber_block"));
        result.addProperty("count", block ? 4 : 1);
        recipe.add("result", result);
        return recipe;
    }

    @Override
    public String m_6055_() {
        return "TC4 arcane lamps and amber block";
    }
}
