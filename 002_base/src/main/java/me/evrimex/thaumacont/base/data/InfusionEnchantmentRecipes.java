/*
 * Builds infusion-enchantment recipe JSON objects into a map supplied by the caller, keyed by a
 * path derived from each enchantment id. addTo() makes one add() call per enchantment. add()
 * assembles the recipe, using costs() for the aspect object and ingredient() for each component,
 * and puts it under enchantment/<path>. Nothing is written to disk here; the caller owns the map
 * and decides what happens to the entries.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

class InfusionEnchantmentRecipes {
    /**
     * Bare ids, without a namespace, of exactly the enchantments whose recipes are added from
     * depth_strider onward in addTo().
     */
    static final List<String> MODERN = List.of(
        "depth_strider", "frost_walker", "binding_curse", "soul_speed", "swift_sneak", "sweeping",
        "mending", "vanishing_curse", "luck_of_the_sea", "lure", "loyalty", "impaling", "riptide",
        "channeling", "multishot", "quick_charge", "piercing"
    );

    /**
     * The class holds static helpers only and is never instantiated.
     */
    private InfusionEnchantmentRecipes() {}

    /**
     * Mutates the given map in place, and an existing entry with the same key is replaced. Each
     * call passes the enchantment id, then instability, then base XP; for example, repair gets
     * instability 4 and base_xp 6.
     */
    static void addTo(Map<String, JsonObject> recipes) {
        add(recipes, "thaumacontinuum:repair", 4, 6, costs(
            "praecantatio", 8, "fabrico", 10, "ordo", 10), "minecraft:anvil");
        add(recipes, "thaumacontinuum:haste", 3, 5, costs(
            "praecantatio", 4, "iter", 8, "volatus", 8), "thaumacontinuum:nitor");

        // Armour enchantments. The protection variants all use an iron ingot and differ by one
        // extra aspect and item.
        add(recipes, "minecraft:protection", 1, 1, costs(
            "praecantatio", 4, "tutamen", 8), "minecraft:iron_ingot");
        add(recipes, "minecraft:fire_protection", 1, 3, costs(
            "praecantatio", 4, "tutamen", 4, "ignis", 4), "minecraft:iron_ingot", "minecraft:magma_cream");
        add(recipes, "minecraft:blast_protection", 1, 1, costs(
            "praecantatio", 4, "tutamen", 4, "perditio", 4), "minecraft:iron_ingot", "minecraft:gunpowder");
        add(recipes, "minecraft:projectile_protection", 1, 1, costs(
            "praecantatio", 4, "tutamen", 4, "volatus", 4), "minecraft:iron_ingot", "minecraft:arrow");
        add(recipes, "minecraft:feather_falling", 1, 1, costs(
            "praecantatio", 4, "aer", 4, "volatus", 4), "minecraft:feather");
        add(recipes, "minecraft:respiration", 2, 3, costs(
            "praecantatio", 4, "aer", 8, "aqua", 8), "minecraft:sugar_cane");
        add(recipes, "minecraft:aqua_affinity", 2, 1, costs(
            "praecantatio", 4, "motus", 8, "aqua", 8), "minecraft:sugar_cane", "minecraft:slime_ball");
        add(recipes, "minecraft:thorns", 2, 3, costs(
            "praecantatio", 4, "telum", 8, "herba", 8), "minecraft:dead_bush", "minecraft:quartz");

        // Weapon enchantments, mostly built around an iron sword. Knockback uses a piston alone.
        add(recipes, "minecraft:sharpness", 2, 1, costs(
            "praecantatio", 4, "telum", 8), "minecraft:iron_sword");
        add(recipes, "minecraft:smite", 2, 1, costs(
            "praecantatio", 4, "telum", 4, "exanimis", 4), "minecraft:iron_sword", "minecraft:glowstone_dust");
        add(recipes, "minecraft:bane_of_arthropods", 2, 1, costs(
            "praecantatio", 4, "telum", 4, "bestia", 4), "minecraft:iron_sword", "thaumacontinuum:amber");
        add(recipes, "minecraft:knockback", 1, 1, costs(
            "praecantatio", 4, "telum", 3, "motus", 3), "minecraft:piston");
        add(recipes, "minecraft:fire_aspect", 3, 3, costs(
            "praecantatio", 4, "telum", 4, "ignis", 8), "minecraft:iron_sword", "minecraft:blaze_powder");
        add(recipes, "minecraft:looting", 3, 5, costs(
            "praecantatio", 4, "telum", 4, "lucrum", 8), "minecraft:iron_sword", "minecraft:diamond");

        // Tool enchantments. Silk touch is the costliest of this group, at 16 of each of five
        // aspects.
        add(recipes, "minecraft:efficiency", 2, 1, costs(
            "praecantatio", 4, "instrumentum", 4, "ordo", 4), "minecraft:iron_pickaxe");
        add(recipes, "minecraft:silk_touch", 5, 5, costs(
            "praecantatio", 16, "instrumentum", 16, "ordo", 16, "meto", 16, "perfodio", 16),
            "minecraft:iron_pickaxe", "minecraft:cobweb");
        add(recipes, "minecraft:unbreaking", 2, 1, costs(
            "praecantatio", 4, "instrumentum", 4, "ordo", 8), "minecraft:iron_pickaxe", "minecraft:obsidian");
        add(recipes, "minecraft:fortune", 3, 5, costs(
            "praecantatio", 4, "instrumentum", 4, "lucrum", 8), "minecraft:iron_pickaxe", "minecraft:diamond");

        // Bow enchantments. Punch reuses knockback's aspects and piston, but with base XP 4
        // instead of 1.
        add(recipes, "minecraft:power", 2, 1, costs(
            "praecantatio", 4, "telum", 8), "minecraft:bow");
        add(recipes, "minecraft:punch", 2, 4, costs(
            "praecantatio", 4, "telum", 3, "motus", 3), "minecraft:piston");
        add(recipes, "minecraft:flame", 3, 6, costs(
            "praecantatio", 4, "telum", 4, "ignis", 8), "minecraft:bow", "minecraft:blaze_powder");
        add(recipes, "minecraft:infinity", 5, 6, costs(
            "praecantatio", 8, "telum", 16, "vacuos", 16, "permutatio", 16), "minecraft:bow", "minecraft:arrow");

        // From here to the end of addTo(), every id also appears in MODERN.
        add(recipes, "minecraft:depth_strider", 3, 4, costs(
            "praecantatio", 8, "aqua", 16, "iter", 8), "minecraft:prismarine_shard", "minecraft:leather_boots");
        add(recipes, "minecraft:frost_walker", 4, 6, costs(
            "praecantatio", 12, "gelum", 16, "iter", 8), "minecraft:packed_ice", "minecraft:leather_boots");
        add(recipes, "minecraft:binding_curse", 4, 5, costs(
            "praecantatio", 12, "vinculum", 16, "alienis", 8), "minecraft:chain", "minecraft:carved_pumpkin");
        add(recipes, "minecraft:soul_speed", 5, 8, costs(
            "praecantatio", 16, "spiritus", 24, "iter", 16), "minecraft:soul_sand", "minecraft:golden_boots");
        add(recipes, "minecraft:swift_sneak", 5, 8, costs(
            "praecantatio", 16, "motus", 24, "sensus", 16), "minecraft:echo_shard", "minecraft:sculk");
        add(recipes, "minecraft:sweeping", 3, 4, costs(
            "praecantatio", 8, "telum", 16, "aer", 8), "minecraft:iron_sword", "minecraft:feather");
        // Mending carries the highest instability and base XP in this table, at 6 and 10.
        add(recipes, "minecraft:mending", 6, 10, costs(
            "praecantatio", 32, "cognitio", 32, "fabrico", 24), "minecraft:experience_bottle", "minecraft:anvil",
            "minecraft:diamond");
        add(recipes, "minecraft:vanishing_curse", 4, 5, costs(
            "praecantatio", 12, "vacuos", 16, "mortuus", 8), "minecraft:ender_pearl", "minecraft:bone");

        add(recipes, "minecraft:luck_of_the_sea", 3, 5, costs(
            "praecantatio", 8, "aqua", 12, "lucrum", 12), "minecraft:fishing_rod", "minecraft:nautilus_shell");
        add(recipes, "minecraft:lure", 2, 3, costs(
            "praecantatio", 8, "aqua", 8, "bestia", 8), "minecraft:fishing_rod", "minecraft:tropical_fish");
        add(recipes, "minecraft:loyalty", 3, 4, costs(
            "praecantatio", 8, "vinculum", 12, "motus", 12), "minecraft:ender_pearl", "minecraft:lead");
        add(recipes, "minecraft:impaling", 3, 4, costs(
            "praecantatio", 8, "telum", 16, "aqua", 8), "minecraft:prismarine_shard", "minecraft:iron_sword");
        add(recipes, "minecraft:riptide", 4, 6, costs(
            "praecantatio", 16, "aqua", 24, "volatus", 16), "minecraft:nautilus_shell", "minecraft:feather");
        add(recipes, "minecraft:channeling", 5, 8, costs(
            "praecantatio", 16, "potentia", 32, "tempestas", 16), "minecraft:lightning_rod", "minecraft:heart_of_the_sea");
        // Arrow is listed twice, so this recipe gets two separate arrow components.
        add(recipes, "minecraft:multishot", 4, 6, costs(
            "praecantatio", 12, "telum", 16, "permutatio", 16), "minecraft:crossbow", "minecraft:arrow", "minecraft:arrow");
        add(recipes, "minecraft:quick_charge", 3, 4, costs(
            "praecantatio", 8, "motus", 16, "instrumentum", 8), "minecraft:crossbow", "minecraft:redstone");
        add(recipes, "minecraft:piercing", 3, 4, costs(
            "praecantatio", 8, "telum", 16, "perfodio", 8), "minecraft:arrow", "minecraft:quartz");
    }

    /**
     * Takes alternating name and amount arguments: costs("praecantatio", 4, "telum", 8) gives
     * {praecantatio: 4, telum: 8}.
     */
    private static JsonObject costs(Object... pairs) {
        var result = new JsonObject();
        // Each name must be a String and each amount an Integer, or the casts throw
        // ClassCastException. An odd argument count throws ArrayIndexOutOfBoundsException on the
        // missing amount, and a repeated name keeps its last amount.
        for (int i = 0; i < pairs.length; i += 2) result.addProperty((String) pairs[i], (Integer) pairs[i + 1]);
        return result;
    }

    /**
     * The costs object is attached as given, not copied, so each call needs its own object from
     * costs().
     */
    private static void add(Map<String, JsonObject> recipes, String enchantment, int instability,
                            int xp, JsonObject costs, String... items) {
        var result = new JsonObject();
        result.addProperty("type", "thaumacontinuum:infusion");
        result.addProperty("research", "INFUSIONENCHANTMENT");
        result.addProperty("enchantment", enchantment);
        result.addProperty("base_xp", xp);
        result.addProperty("instability", instability);
        result.add("aspects", costs);
        var components = new JsonArray();
        // Components keep the order given, and the salis mundus entry is appended after them.
        for (var item : items) components.add(ingredient(item));
        // Every enchantment recipe also takes salis mundus.
        components.add(ingredient("thaumacontinuum:salis_mundus"));
        result.add("components", components);
        // The key drops the namespace. minecraft:fire_protection has its colon at index 9, so the
        // suffix from index 10 is fire_protection and the key is enchantment/fire_protection. Ids
        // from different namespaces with the same path would overwrite each other.
        recipes.put("enchantment/" + enchantment.substring(enchantment.indexOf(':') + 1), result);
    }

    /**
     * Wraps an item id twice, as {ingredient: {item: id}}, which is the shape every component
     * takes here.
     */
    private static JsonObject ingredient(String id) {
        var value = new JsonObject();
        value.addProperty("item", id);
        var result = new JsonObject();
        result.add("ingredient", value);
        return result;
    }
}
