/*
 * Generates item models for nine items listed in three identity tables, plus a Forge is_magic
 * damage-type tag naming vanilla and thaumacontinuum types. The tables are public and all()
 * flattens them, so the same rows drive the model generation here and any other caller of all().
 * Every write future is gathered and joined into the returned one.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

public class FortressResources implements DataProvider {
    public static final String[][] IDENTITIES = {
            {"fortress_helmet", "ItemHelmetFortress", "thaumiumfortresshelm"},
            {"fortress_chestplate", "ItemChestplateFortress", "thaumiumfortresschest"},
            {"fortress_leggings", "ItemLeggingsFortress", "thaumiumfortresslegs"}
    };
    /**
     * Rows here have five entries; the fourth becomes a second texture layer, and the helmet row
     * uses blank for it.
     */
    public static final String[][] VOID_IDENTITIES = {
            {"void_robe_helmet", "ItemHelmetVoidFortress", "voidrobehelm", "blank", "ItemHelmetVoidRobe"},
            {"void_robe_chestplate", "ItemChestplateVoidFortress", "voidrobechestover", "voidrobechest", "ItemChestplateVoidRobe"},
            {"void_robe_leggings", "ItemLeggingsVoidFortress", "voidrobelegsover", "voidrobelegs", "ItemLeggingsVoidRobe"}
    };
    public static final String[][] MOBILITY_IDENTITIES = {
            {"hover_harness", "HoverHarness", "hoverharness"},
            {"hover_girdle", "ItemGirdleHover", "hovergirdle"},
            {"traveller_boots", "BootsTraveller", "bootstraveler"}
    };
    private final PackOutput output;

    /**
     * Concatenates the three tables in declaration order into an unmodifiable list of nine rows;
     * the rows are the same arrays, not copies.
     */
    public static List<String[]> all() {
        return Stream.of(IDENTITIES, VOID_IDENTITIES, MOBILITY_IDENTITIES).flatMap(Arrays::stream).toList();
    }

    public FortressResources(PackOutput output) {
        this.output = output;
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        ArrayList<CompletableFuture<?>> writes = new ArrayList<>();
        JsonObject magic = new JsonObject();
        JsonArray values = new JsonArray();
        // Unlike the tags in the focus damage provider, this one sets no replace property.
        for (String name : new String[]{"minecraft:magic", "minecraft:indirect_magic", "minecraft:thorns", "thaumacontinuum:taint", "thaumacontinuum:eldritch_orb"}) {
            values.add(name);
        }
        magic.add("values", values);
        writes.add(DataProvider.m_253162_(cache, magic, this.output.m_247566_(PackOutput.Target.DATA_PACK).resolve("forge/tags/damage_type/is_magic.json")));
        // Index 0 names the model file and index 2 the base texture; index 1 and index 4 are not
        // read here. A row longer than three entries adds layer1 from index 3, so only the void
        // robe rows get two layers.
        for (String[] item : all()) {
            JsonObject model = new JsonObject();
            model.addProperty("parent", "minecraft:item/generated");
            JsonObject textures = new JsonObject();
            textures.addProperty("layer0", "thaumacontinuum:item/" + item[2]);
            model.add("textures", textures);
            if (item.length > 3) {
                textures.addProperty("layer1", "thaumacontinuum:item/" + item[3]);
            }
            // Models go to the resource pack target, unlike the tag, which goes to the data pack.
            writes.add(DataProvider.m_253162_(cache, model, this.output.m_247566_(PackOutput.Target.RESOURCE_PACK).resolve("thaumacontinuum/models/item/" + item[0] + ".json")));
        }
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    @Override
    public String m_6055_() {
        return "TC4 fortress armor models";
    }
}
