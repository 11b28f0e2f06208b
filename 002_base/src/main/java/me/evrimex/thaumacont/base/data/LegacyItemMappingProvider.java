/*
 * The vanilla half of the legacy item mappings: which 1.7.10 item id and metadata each modern
 * vanilla item was, for the items whose aspects and recipes the legacy data describes by their old
 * ids. The colour families (wool, carpet, stained glass and panes, terracotta, dye) and the wood
 * families (planks, saplings, logs, leaves, wooden slabs) became one item per variant, so each
 * variant maps to the shared old id with its metadata, and every variant of a family is put in
 * one scan group (one row per metadata, numbered after the family's first variant); spawn eggs map to the old spawn egg with the old entity number. Items
 * that kept their id map to metadata 0. Written as legacy_item_mappings/vanilla.json.
 */
package me.evrimex.thaumacont.base.data;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

public class LegacyItemMappingProvider implements DataProvider {
    /** The sixteen colours in the order of their 1.7.10 metadata. */
    private static final List<String> COLORS = List.of("white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
            "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black");
    private static final List<String> WOODS = List.of("oak", "spruce", "birch", "jungle", "acacia", "dark_oak");
    /** Items whose 1.7.10 id is the modern one, at metadata 0. */
    private static final List<String> SAME = List.of("stone", "cobblestone", "dirt", "sand", "gravel", "gold_ore", "iron_ore", "coal_ore",
            "glass", "lapis_ore", "lapis_block", "sandstone", "gold_block", "iron_block", "bookshelf", "mossy_cobblestone", "obsidian",
            "diamond_ore", "diamond_block", "crafting_table", "furnace", "ladder", "redstone_ore", "ice", "clay", "jukebox",
            "pumpkin", "netherrack", "soul_sand", "glowstone", "emerald_ore", "emerald_block", "redstone_block", "quartz_block",
            "coal", "diamond", "iron_ingot", "gold_ingot", "stick", "bowl", "string", "feather", "gunpowder", "wheat", "flint",
            "porkchop", "cooked_porkchop", "paper", "book", "slime_ball", "egg", "sugar", "bone", "ender_pearl", "blaze_rod",
            "ghast_tear", "gold_nugget", "nether_wart", "glass_bottle", "spider_eye", "fermented_spider_eye", "blaze_powder",
            "magma_cream", "ender_eye", "emerald", "nether_star", "quartz", "redstone", "leather", "brick", "clay_ball",
            "apple", "bread", "rotten_flesh", "beef", "cooked_beef", "chicken", "cooked_chicken", "carrot", "potato", "baked_potato",
            "melon_seeds", "pumpkin_seeds", "wheat_seeds", "cactus", "vine", "torch", "chest", "tnt", "bucket", "water_bucket", "lava_bucket");
    /** Modern entity id and 1.7.10 entity number of each spawn egg. */
    private static final String[][] EGGS = { { "creeper", "50" }, { "skeleton", "51" }, { "spider", "52" }, { "zombie", "54" }, { "slime", "55" },
            { "ghast", "56" }, { "zombified_piglin", "57" }, { "enderman", "58" }, { "cave_spider", "59" }, { "silverfish", "60" }, { "blaze", "61" },
            { "magma_cube", "62" }, { "bat", "65" }, { "witch", "66" }, { "pig", "90" }, { "sheep", "91" }, { "cow", "92" }, { "chicken", "93" },
            { "squid", "94" }, { "wolf", "95" }, { "mooshroom", "96" }, { "ocelot", "98" }, { "horse", "100" }, { "villager", "120" } };
    private static JsonObject definition;
    private final PackOutput output;

    public LegacyItemMappingProvider(PackOutput output) {
        this.output = output;
    }

    /** The mapping as written: {"items", "groups", "spawn_eggs"}. */
    public static synchronized JsonElement definition() {
        if (definition != null) return definition.deepCopy();
        JsonObject items = new JsonObject();
        JsonArray groups = new JsonArray();
        for (int meta = 0; meta < COLORS.size(); meta++) {
            String color = COLORS.get(meta);
            map(items, color + "_wool", "wool", meta);
            map(items, color + "_carpet", "carpet", meta);
            map(items, color + "_stained_glass", "stained_glass", meta);
            map(items, color + "_stained_glass_pane", "stained_glass_pane", meta);
            map(items, color + "_terracotta", "stained_hardened_clay", meta);
            map(items, color + "_dye", "dye", 15 - meta);
        }
        for (String family : List.of("wool", "carpet", "stained_glass", "stained_glass_pane", "stained_hardened_clay", "dye")) group(groups, family, 16);
        for (int meta = 0; meta < WOODS.size(); meta++) {
            String wood = WOODS.get(meta);
            map(items, wood + "_planks", "planks", meta);
            map(items, wood + "_sapling", "sapling", meta);
            map(items, wood + "_slab", "wooden_slab", meta);
            map(items, wood + "_log", meta < 4 ? "log" : "log2", meta % 4);
            map(items, wood + "_leaves", meta < 4 ? "leaves" : "leaves2", meta % 4);
        }
        group(groups, "planks", 6);
        group(groups, "sapling", 6);
        group(groups, "wooden_slab", 6);
        group(groups, "log", 4);
        group(groups, "log2", 2);
        group(groups, "leaves", 4);
        group(groups, "leaves2", 2);
        for (String same : SAME) map(items, same, same, 0);
        map(items, "snow", "snow_layer", 0);
        map(items, "sugar_cane", "reeds", 0);
        JsonObject eggs = new JsonObject();
        for (String[] egg : EGGS) {
            JsonObject key = new JsonObject();
            key.addProperty("item", "minecraft:spawn_egg");
            key.addProperty("meta", Integer.parseInt(egg[1]));
            eggs.add("minecraft:" + egg[0], key);
        }
        definition = new JsonObject();
        definition.add("items", items);
        definition.add("groups", groups);
        definition.add("spawn_eggs", eggs);
        return definition.deepCopy();
    }

    private static void map(JsonObject items, String modern, String legacy, int meta) {
        JsonObject key = new JsonObject();
        key.addProperty("item", "minecraft:" + legacy);
        key.addProperty("meta", meta);
        items.add("minecraft:" + modern, key);
    }

    /**
     * Puts the count metadata variants of a legacy item into one scan group: every variant gets
     * the group number of the item's first variant, the hash of "item@0", so all of them scan as
     * the base item does.
     */
    private static void group(JsonArray groups, String legacy, int count) {
        String item = "minecraft:" + legacy;
        for (int meta = 0; meta < count; meta++) {
            JsonObject group = new JsonObject();
            group.addProperty("item", item);
            group.addProperty("meta", meta);
            group.addProperty("group", (item + "@0").hashCode());
            groups.add(group);
        }
    }

    /**
     * How many metadata variants a legacy item has: the count of its group, else 1. The legacy id
     * may use the 1.7.10 form "minecraft:wool" or "Minecraft:wool"; vanilla false counts only
     * groups of this mapping, which holds vanilla items alone, so it gives 1.
     */
    public static int variantCount(String legacyItem, boolean vanilla) {
        if (!vanilla) return 1;
        String id = legacyItem.toLowerCase(java.util.Locale.ROOT);
        int count = 0;
        for (JsonElement group : definition().getAsJsonObject().getAsJsonArray("groups"))
            if (group.getAsJsonObject().get("item").getAsString().equals(id)) count++;
        return Math.max(1, count);
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        return DataProvider.m_253162_(cache, definition(), output.m_247566_(PackOutput.Target.DATA_PACK)
                .resolve("thaumacontinuum/legacy_item_mappings/vanilla.json"));
    }

    @Override
    public String m_6055_() {
        return "Thauma Continuum legacy item mappings";
    }
}
