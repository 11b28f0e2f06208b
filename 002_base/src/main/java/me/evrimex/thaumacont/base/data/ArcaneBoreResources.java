/*
 * Generates client and server resources for the elemental tools and the two arcane bore blocks.
 * One handheld pickaxe model acts as a template that is deep-copied for the hoe, axe, shovel and
 * sword, with only the texture layer swapped. A loot modifier is written and then added to the
 * global loot modifier list. Each bore block gets a block model with only a particle texture, a
 * single-variant blockstate, an entity-rendered item model with display transforms, and a loot
 * table. All writes run as futures that are joined into one result.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

/** TC4 Arcane Bore and elemental tool resources. */
public class ArcaneBoreResources implements DataProvider {
    /** Registry name, original block name and metadata of each block. */
    public static final String[][] IDENTITIES = {{"arcane_bore_base", "blockWoodenDevice", "4"},
            {"arcane_bore", "blockWoodenDevice", "5"}};

    /**
     * The pack output root; resource-pack and data-pack paths are both resolved from it.
     */
    private final PackOutput output;

    public ArcaneBoreResources(PackOutput output) {
        this.output = output;
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        ArrayList<CompletableFuture<?>> writes = new ArrayList<>();
        Path assets = output.m_247566_(PackOutput.Target.RESOURCE_PACK).resolve("thaumacontinuum");
        JsonObject pick = new JsonObject();
        pick.addProperty("parent", "minecraft:item/handheld");
        JsonObject pickTextures = new JsonObject();
        pickTextures.addProperty("layer0", "thaumacontinuum:item/elementalpick");
        pick.add("textures", pickTextures);
        writes.add(DataProvider.m_253162_(cache, pick,
                assets.resolve("models/item/elemental_pickaxe.json")));
        // The hoe and the looped tools use deep copies so that changing their layer0 leaves the
        // pickaxe object, already handed off for writing, unchanged.
        JsonObject hoe = pick.deepCopy();
        hoe.getAsJsonObject("textures").addProperty("layer0", "thaumacontinuum:item/elementalhoe");
        writes.add(DataProvider.m_253162_(cache, hoe,
                assets.resolve("models/item/elemental_hoe.json")));
        // For example, axe gives texture thaumacontinuum:item/elementalaxe and the file
        // models/item/elemental_axe.json.
        for (String tool : List.of("axe", "shovel", "sword")) {
            JsonObject model = pick.deepCopy();
            model.getAsJsonObject("textures").addProperty("layer0", "thaumacontinuum:item/elemental" + tool);
            writes.add(DataProvider.m_253162_(cache, model,
                    assets.resolve("models/item/elemental_" + tool + ".json")));
        }
        JsonObject modifier = new JsonObject();
        modifier.addProperty("type", "thaumacontinuum:elemental_mining");
        // The conditions array is empty, so the modifier itself adds no conditions of its own.
        modifier.add("conditions", new JsonArray());
        writes.add(DataProvider.m_253162_(cache, modifier,
                output.m_247566_(PackOutput.Target.DATA_PACK).resolve("thaumacontinuum/loot_modifiers/elemental_mining.json")));
        JsonObject modifiers = new JsonObject();
        // With replace false, this list adds the elemental_mining entry alongside entries from
        // other packs instead of overriding them.
        modifiers.addProperty("replace", false);
        JsonArray entries = new JsonArray();
        entries.add("thaumacontinuum:elemental_mining");
        modifiers.add("entries", entries);
        writes.add(DataProvider.m_253162_(cache, modifiers,
                output.m_247566_(PackOutput.Target.DATA_PACK).resolve("forge/loot_modifiers/global_loot_modifiers.json")));
        for (String[] row : IDENTITIES) {
            String n = row[0];
            // The block model has no parent and no elements, only a particle texture, so nothing
            // in it draws the block's shape.
            JsonObject block = new JsonObject();
            JsonObject t = new JsonObject();
            t.addProperty("particle", "thaumacontinuum:blocks/woodplain");
            block.add("textures", t);
            writes.add(DataProvider.m_253162_(cache, block, assets.resolve("models/block/" + n + ".json")));
            // An empty variant key gives the blockstate one variant that always points at this
            // block's model.
            writes.add(DataProvider.m_253162_(cache, UtilityDeviceResources.states(Map.of("", n)),
                    assets.resolve("blockstates/" + n + ".json")));
            JsonObject item = new JsonObject();
            // The item uses the builtin/entity parent, and the display entries below set how it is
            // rotated, moved and scaled in each view.
            item.addProperty("parent", "builtin/entity");
            item.add("textures", t.deepCopy());
            JsonObject display = new JsonObject();
            // For example, gui becomes rotation [30, 225, 0], translation [0, 0, 0] and scale
            // [0.625, 0.625, 0.625].
            display.add("gui", transform(new double[]{30, 225, 0}, new double[]{0, 0, 0}, 0.625));
            display.add("ground", transform(new double[]{0, 0, 0}, new double[]{0, 3, 0}, 0.25));
            display.add("fixed", transform(new double[]{0, 0, 0}, new double[]{0, 0, 0}, 0.5));
            display.add("thirdperson_righthand", transform(new double[]{75, 45, 0}, new double[]{0, 2.5, 0}, 0.375));
            display.add("thirdperson_lefthand", transform(new double[]{75, 45, 0}, new double[]{0, 2.5, 0}, 0.375));
            // The two first-person views differ only in the y rotation, 45 on the right and 225 on
            // the left. The two third-person views are identical.
            display.add("firstperson_righthand", transform(new double[]{0, 45, 0}, new double[]{0, 0, 0}, 0.40));
            display.add("firstperson_lefthand", transform(new double[]{0, 225, 0}, new double[]{0, 0, 0}, 0.40));
            item.add("display", display);
            writes.add(DataProvider.m_253162_(cache, item, assets.resolve("models/item/" + n + ".json")));
            writes.add(DataProvider.m_253162_(cache, UtilityDeviceResources.loot(n),
                    output.m_247566_(PackOutput.Target.DATA_PACK).resolve("thaumacontinuum/loot_tables/blocks/" + n + ".json")));
        }
        // The result completes only when every queued write completes, and it fails if any of them
        // fails.
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    /**
     * A single scale factor is expanded to the same value on all three axes.
     */
    private static JsonObject transform(double[] rotation, double[] translation, double scale) {
        JsonObject result = new JsonObject();
        result.add("rotation", vector(rotation));
        result.add("translation", vector(translation));
        result.add("scale", vector(new double[]{scale, scale, scale}));
        return result;
    }

    /**
     * The values are copied in order, so index 0 to 2 becomes the x, y and z entries.
     */
    private static JsonArray vector(double[] values) {
        JsonArray result = new JsonArray();
        for (double value : values) result.add(value);
        return result;
    }

    @Override
    public String m_6055_() {
        // A fixed name for this provider.
        return "TC4 arcane bore resources";
    }
}
