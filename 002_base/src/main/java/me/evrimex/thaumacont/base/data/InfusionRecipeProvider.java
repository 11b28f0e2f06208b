/*
 * Generates the infusion recipe JSON files for the data pack. The main method fills an
 * insertion-ordered map from recipe key to JSON object. It builds most entries with recipe(), and
 * uses fortressUpgrade() and runicUpgrade() as variants that call recipe() and then rewrite parts
 * of its output. ingredient() turns each plain id or #tag string into a wrapped ingredient, and
 * costs() turns alternating name/amount arguments into an ordered aspect map. Several entries are
 * patched after building by component index, so those patches depend on the component order given.
 * Finally every entry gets a legacy_order number from its map position and is written under
 * recipes/infusion/<key>.json, and one future joining all the writes is returned.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import me.evrimex.thaumacont.base.content.GolemMaterial;
import me.evrimex.thaumacont.base.content.WandParts;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.nbt.CompoundTag;

/**
 * Holds no state besides the output target, and every run rebuilds all recipes from nothing, so
 * repeated runs produce the same files.
 */
public class InfusionRecipeProvider implements DataProvider {
    /**
     * Root that every written path is resolved against, via its data-pack target.
     */
    private final PackOutput output;

    public InfusionRecipeProvider(PackOutput output) {
        this.output = output;
    }

    /**
     * Builds the whole recipe map first and starts writing only after InfusionEnchantmentRecipes
     * has appended its entries. This way every recipe, including those, is numbered in a single
     * pass.
     */
    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cachedOutput) {
        // LinkedHashMap keeps insertion order, and that order becomes legacy_order further down.
        // Putting an existing key again replaces the JSON but keeps the first position. The key
        // also becomes the output file name.
        LinkedHashMap<String, JsonObject> recipes = new LinkedHashMap<>();
        // recipe() takes the research key, instability, center item, result item and the aspect
        // map, then the ring components in the order listed. Here the thaumometer is the center
        // and mirrored glass, zombie brain and diamond become components 0, 1 and 2.
        recipes.put("sanity_checker", recipe(
                "SANITYCHECK", 4, "thaumacontinuum:thaumometer", "thaumacontinuum:sanity_checker",
                costs("cognitio", 24, "sensus", 24, "alienis", 8),
                "thaumacontinuum:mirrored_glass", "thaumacontinuum:zombie_brain", "minecraft:diamond"));
        recipes.put("sinister_stone", recipe(
                "SINSTONE", 5, "minecraft:flint", "thaumacontinuum:sinister_stone",
                costs("sensus", 8, "tenebrae", 8, "alienis", 8, "auram", 8),
                "thaumacontinuum:nitor", "thaumacontinuum:order_shard",
                "thaumacontinuum:knowledge_fragment", "thaumacontinuum:entropy_shard"));
        // Repeated items, like the two spider eyes, are simply repeated entries in the components
        // array; nothing merges them.
        recipes.put("brain_jar", recipe(
                "JARBRAIN", 4, "thaumacontinuum:essentia_jar", "thaumacontinuum:brain_jar",
                costs("cognitio", 10, "sensus", 10, "exanimis", 20),
                "thaumacontinuum:zombie_brain", "minecraft:spider_eye", "minecraft:water_bucket",
                "minecraft:spider_eye"));
        recipes.put("item_mirror", recipe(
                "MIRROR", 1, "thaumacontinuum:mirrored_glass", "thaumacontinuum:item_mirror",
                costs("iter", 8, "tenebrae", 8, "permutatio", 8),
                "minecraft:gold_ingot", "minecraft:gold_ingot",
                "minecraft:gold_ingot", "minecraft:ender_pearl"));
        recipes.put("hand_mirror", recipe(
                "MIRRORHAND", 5, "thaumacontinuum:item_mirror", "thaumacontinuum:hand_mirror",
                costs("instrumentum", 16, "iter", 16),
                "minecraft:stick", "minecraft:compass", "minecraft:map"));
        recipes.put("primal_crusher", recipe(
                "PRIMALCRUSHER", 6, "thaumacontinuum:primordial_pearl", "thaumacontinuum:primal_crusher",
                costs("perfodio", 24, "instrumentum", 24, "perditio", 16, "vacuos", 16,
                        "telum", 16, "alienis", 16, "lucrum", 16),
                "thaumacontinuum:primal_charm", "thaumacontinuum:void_pickaxe",
                "thaumacontinuum:void_shovel", "thaumacontinuum:primal_charm",
                "thaumacontinuum:elemental_pickaxe", "thaumacontinuum:elemental_shovel"));
        // Indices 1, 2, 4 and 5 are the void pickaxe, void shovel, elemental pickaxe and elemental
        // shovel. Only the tools get damage -1, while the primal charms at 0 and 3 stay plain.
        // Reordering the components above would move the flag onto other items, and an index past
        // the end throws.
        for (int i : new int[]{1, 2, 4, 5}) {
            // The recipe is fetched back by key, so this must run after the put above; a missing
            // key would give null here and throw.
            recipes.get("primal_crusher").getAsJsonArray("components").get(i).getAsJsonObject().addProperty("damage", -1);
        }
        recipes.put("traveling_trunk", recipe(
                "TRAVELTRUNK", 3, "thaumacontinuum:hungry_chest", "thaumacontinuum:traveling_trunk",
                costs("motus", 4, "spiritus", 4, "iter", 4, "vacuos", 16),
                "minecraft:iron_ingot", "thaumacontinuum:greatwood_planks",
                "thaumacontinuum:golem_wood", "thaumacontinuum:greatwood_planks"));
        // Emits one recipe per GolemMaterial constant, in declaration order. Adding or reordering
        // constants shifts the legacy_order of every recipe that follows.
        for (GolemMaterial material : GolemMaterial.values()) {
            // Locale.ROOT keeps the lower-cased name independent of the default locale, so the
            // path and file name are the same on every machine.
            String path = "golem_" + material.name().toLowerCase(Locale.ROOT);
            // Center and result name the same item. The real change is the result patch set just
            // below.
            JsonObject armor = recipe("ADVANCEDGOLEM", 3,
                    "thaumacontinuum:" + path, "thaumacontinuum:" + path,
                    costs("cognitio", 8, "sensus", 8, "victus", 8),
                    "minecraft:redstone", "minecraft:glowstone_dust", "minecraft:gunpowder",
                    "thaumacontinuum:essentia_jar", "thaumacontinuum:zombie_brain");
            JsonObject patch = new JsonObject();
            patch.addProperty("patch", "{advanced:1b}");
            // This replaces the result object that recipe() wrote, so the item key is dropped and
            // the result holds only the patch string.
            armor.add("result", patch);
            recipes.put(path + "_advanced", armor);
        }

        // Kept in a local first because its potion components need extra NBT before it goes into
        // the map.
        JsonObject coreEssentia = recipe("COREALCHEMY", 2,
                "thaumacontinuum:golem_core_liquid", "thaumacontinuum:golem_core_essentia",
                costs("praecantatio", 15, "aqua", 15, "motus", 15),
                "thaumacontinuum:essentia_jar", "minecraft:potion", "minecraft:potion", "minecraft:potion");
        // Runs for indices 1 to 3, the three potions; the essentia jar at index 0 gets no nbt.
        // Adding or removing a potion above means changing the loop bound to match.
        for (int i = 1; i < 4; i++) {
            coreEssentia.getAsJsonArray("components").get(i).getAsJsonObject()
                    .addProperty("nbt", "{Potion:\"minecraft:water\"}");
        }
        recipes.put("golem_core_essentia", coreEssentia);
        recipes.put("golem_core_sorting", recipe(
                "CORESORTING", 3, "thaumacontinuum:zombie_brain", "thaumacontinuum:golem_core_sorting",
                costs("vacuos", 16, "permutatio", 16, "fames", 16, "lucrum", 16),
                "thaumacontinuum:golem_core_fill", "minecraft:comparator",
                "thaumacontinuum:golem_core_empty", "minecraft:paper"));
        recipes.put("golem_core_lumber", recipe(
                "CORELUMBER", 2, "thaumacontinuum:golem_core_harvest", "thaumacontinuum:golem_core_lumber",
                costs("instrumentum", 16, "arbor", 16, "meto", 16),
                "thaumacontinuum:elemental_axe", "minecraft:iron_axe",
                "minecraft:iron_axe", "minecraft:iron_axe"));
        recipes.put("golem_core_fish", recipe(
                "COREFISHING", 3, "thaumacontinuum:golem_core_harvest", "thaumacontinuum:golem_core_fish",
                costs("aqua", 16, "meto", 16, "bestia", 16),
                "minecraft:fishing_rod", "minecraft:cod", "minecraft:pufferfish", "minecraft:salmon"));
        recipes.put("golem_core_use", recipe(
                "COREUSE", 3, "thaumacontinuum:golem_core_empty", "thaumacontinuum:golem_core_use",
                costs("instrumentum", 20, "machina", 20, "humanus", 20),
                "minecraft:comparator", "minecraft:flint_and_steel", "minecraft:shears", "minecraft:lever"));
        recipes.put("elemental_sword", recipe("ELEMENTALSWORD", 1,
                "thaumacontinuum:thaumium_sword", "thaumacontinuum:elemental_sword",
                costs("aer", 8, "motus", 8, "potentia", 8),
                "thaumacontinuum:air_shard", "thaumacontinuum:air_shard",
                "minecraft:diamond", "thaumacontinuum:greatwood_log"));
        recipes.put("elemental_axe", recipe("ELEMENTALAXE", 1,
                "thaumacontinuum:thaumium_axe", "thaumacontinuum:elemental_axe",
                costs("aqua", 16, "arbor", 8),
                "thaumacontinuum:water_shard", "thaumacontinuum:water_shard",
                "minecraft:diamond", "thaumacontinuum:greatwood_log"));
        recipes.put("elemental_shovel", recipe("ELEMENTALSHOVEL", 1,
                "thaumacontinuum:thaumium_shovel", "thaumacontinuum:elemental_shovel",
                costs("terra", 16, "fabrico", 8),
                "thaumacontinuum:earth_shard", "thaumacontinuum:earth_shard",
                "minecraft:diamond", "thaumacontinuum:greatwood_log"));
        // Unlike the other elemental tools, which use a pair of the same shard, the hoe takes one
        // order and one entropy shard. The diamond and greatwood log still sit at indices 2 and 3.
        recipes.put("elemental_hoe", recipe("ELEMENTALHOE", 1,
                "thaumacontinuum:thaumium_hoe", "thaumacontinuum:elemental_hoe",
                costs("meto", 8, "herba", 8, "terra", 8),
                "thaumacontinuum:order_shard", "thaumacontinuum:entropy_shard",
                "minecraft:diamond", "thaumacontinuum:greatwood_log"));
        recipes.put("elemental_pickaxe", recipe("ELEMENTALPICK", 1,
                "thaumacontinuum:thaumium_pickaxe", "thaumacontinuum:elemental_pickaxe",
                costs("ignis", 8, "perfodio", 8, "sensus", 8),
                "thaumacontinuum:fire_shard", "thaumacontinuum:fire_shard",
                "minecraft:diamond", "thaumacontinuum:greatwood_log"));

        recipes.put("arcane_bore", recipe("ARCANEBORE", 4,
                "minecraft:piston", "thaumacontinuum:arcane_bore",
                costs("potentia", 16, "perfodio", 32, "machina", 32, "vacuos", 16, "motus", 16),
                "thaumacontinuum:greatwood_planks", "thaumacontinuum:greatwood_planks",
                "minecraft:gold_ingot", "minecraft:gold_ingot",
                "minecraft:diamond_pickaxe", "minecraft:diamond_shovel",
                "thaumacontinuum:air_shard", "thaumacontinuum:earth_shard"));
        recipes.put("growth_lamp", recipe("LAMPGROWTH", 4,
                "thaumacontinuum:arcane_lamp", "thaumacontinuum:growth_lamp",
                costs("herba", 16, "lux", 8, "victus", 16),
                "minecraft:gold_ingot", "minecraft:bone_meal", "thaumacontinuum:earth_shard",
                "minecraft:gold_ingot", "minecraft:bone_meal", "thaumacontinuum:earth_shard"));
        recipes.put("fertility_lamp", recipe("LAMPFERTILITY", 4,
                "thaumacontinuum:arcane_lamp", "thaumacontinuum:fertility_lamp",
                costs("bestia", 16, "victus", 16, "lux", 8),
                "minecraft:gold_ingot", "minecraft:wheat", "thaumacontinuum:fire_shard",
                "minecraft:gold_ingot", "minecraft:carrot", "thaumacontinuum:fire_shard"));
        recipes.put("hover_harness", recipe("HOVERHARNESS", 6,
                "minecraft:leather_chestplate", "thaumacontinuum:hover_harness",
                costs("volatus", 32, "potentia", 32, "machina", 32, "iter", 16),
                "thaumacontinuum:air_shard", "thaumacontinuum:air_shard",
                "thaumacontinuum:greatwood_planks", "thaumacontinuum:greatwood_planks",
                "minecraft:comparator", "minecraft:gold_ingot",
                "minecraft:gold_ingot", "minecraft:iron_ingot", "minecraft:iron_ingot"));
        recipes.put("hover_girdle", recipe("HOVERGIRDLE", 8,
                "thaumacontinuum:mundane_belt", "thaumacontinuum:hover_girdle",
                costs("volatus", 16, "potentia", 32, "aer", 32, "iter", 16),
                "thaumacontinuum:air_shard", "minecraft:feather",
                "minecraft:gold_ingot", "thaumacontinuum:earth_shard",
                "minecraft:feather", "minecraft:gold_ingot"));
        // The #forge:raw_fishes entry has the leading # removed by ingredient() and becomes a tag
        // ingredient, not an item.
        recipes.put("traveller_boots", recipe("BOOTSTRAVELLER", 1,
                "minecraft:leather_boots", "thaumacontinuum:traveller_boots",
                costs("volatus", 25, "iter", 25),
                "thaumacontinuum:air_shard", "thaumacontinuum:air_shard",
                "thaumacontinuum:enchanted_fabric", "thaumacontinuum:enchanted_fabric",
                "minecraft:feather", "#forge:raw_fishes"));
        recipes.put("void_robe_helmet", recipe("ARMORVOIDFORTRESS", 6,
                "thaumacontinuum:void_helmet", "thaumacontinuum:void_robe_helmet",
                costs("metallum", 16, "sensus", 16, "tutamen", 16, "pannus", 16, "praecantatio", 16, "alienis", 16, "vacuos", 16),
                "thaumacontinuum:goggles", "thaumacontinuum:enchanted_fabric",
                "thaumacontinuum:enchanted_fabric", "thaumacontinuum:salis_mundus",
                "thaumacontinuum:enchanted_fabric", "thaumacontinuum:enchanted_fabric"));
        // Builds the chestplate and leggings recipes from one template; the helmet above is
        // written out by hand because its components differ.
        for (String piece : new String[]{"chestplate", "leggings"}) {
            // This one variable sets metallum, tutamen, pannus and vacuos. A chestplate therefore
            // costs 24 of each of those and leggings cost 20, while praecantatio and alienis stay
            // at 16.
            int tutamen = piece.equals("chestplate") ? 24 : 20;
            // The center is void_chestplate or void_leggings. The first component maps the piece
            // name to robe_chest or robe_legs, so those item ids must exist in that short form.
            recipes.put("void_robe_" + piece, recipe("ARMORVOIDFORTRESS", 6,
                    "thaumacontinuum:void_" + piece, "thaumacontinuum:void_robe_" + piece,
                    costs("metallum", tutamen, "tutamen", tutamen, "pannus", tutamen, "praecantatio", 16, "alienis", 16, "vacuos", tutamen),
                    "thaumacontinuum:robe_" + (piece.equals("chestplate") ? "chest" : "legs"),
                    "thaumacontinuum:void_ingot", "thaumacontinuum:thaumium_ingot",
                    "thaumacontinuum:salis_mundus", "thaumacontinuum:enchanted_fabric",
                    "minecraft:leather"));
        }
        // The #forge:ingots/thaumium entries become tag ingredients, so any item in that tag fills
        // the slot.
        recipes.put("fortress_helmet", recipe("ARMORFORTRESS", 3,
                "thaumacontinuum:thaumium_helmet", "thaumacontinuum:fortress_helmet",
                costs("metallum", 24, "tutamen", 16, "praecantatio", 16),
                "#forge:ingots/thaumium", "#forge:ingots/thaumium",
                "minecraft:gold_ingot", "minecraft:gold_ingot", "minecraft:emerald"));
        recipes.put("fortress_chestplate", recipe("ARMORFORTRESS", 3,
                "thaumacontinuum:thaumium_chestplate", "thaumacontinuum:fortress_chestplate",
                costs("metallum", 24, "tutamen", 24, "praecantatio", 16),
                "#forge:ingots/thaumium", "#forge:ingots/thaumium",
                "#forge:ingots/thaumium", "#forge:ingots/thaumium",
                "minecraft:gold_ingot", "minecraft:leather"));
        recipes.put("fortress_leggings", recipe("ARMORFORTRESS", 3,
                "thaumacontinuum:thaumium_leggings", "thaumacontinuum:fortress_leggings",
                costs("metallum", 24, "tutamen", 20, "praecantatio", 16),
                "#forge:ingots/thaumium", "#forge:ingots/thaumium",
                "#forge:ingots/thaumium", "minecraft:gold_ingot", "minecraft:leather"));
        // In fortressUpgrade, the HELMGOGGLES research check also gives component 1, the goggles,
        // damage -1. The result becomes the patch {goggles:1b} on the fortress helmet.
        recipes.put("fortress_goggles", fortressUpgrade("HELMGOGGLES", 5, "{goggles:1b}",
                costs("sensus", 32, "auram", 16, "tutamen", 16),
                "minecraft:slime_ball", "thaumacontinuum:goggles"));
        // The #thaumacontinuum:inks tag at component 0 picks up exact and damage -1 inside
        // ingredient(). The three masks differ only in research, aspects, components and the mask
        // number 0, 1 or 2 in the patch.
        recipes.put("fortress_mask_grinning", fortressUpgrade("MASKGRINNINGDEVIL", 8, "{mask:0}",
                costs("cognitio", 64, "sano", 64, "tutamen", 16),
                "#thaumacontinuum:inks", "minecraft:iron_ingot", "minecraft:leather",
                "thaumacontinuum:shimmerleaf", "thaumacontinuum:zombie_brain", "minecraft:iron_ingot"));
        recipes.put("fortress_mask_angry", fortressUpgrade("MASKANGRYGHOST", 8, "{mask:1}",
                costs("perditio", 64, "mortuus", 64, "tutamen", 16),
                "minecraft:bone_meal", "minecraft:iron_ingot", "minecraft:leather",
                "minecraft:poisonous_potato", "minecraft:wither_skeleton_skull", "minecraft:iron_ingot"));
        recipes.put("fortress_mask_sipping", fortressUpgrade("MASKSIPPINGFIEND", 8, "{mask:2}",
                costs("exanimis", 64, "victus", 64, "tutamen", 16),
                "minecraft:red_dye", "minecraft:iron_ingot", "minecraft:leather",
                "minecraft:ghast_tear", "minecraft:milk_bucket", "minecraft:iron_ingot"));

        recipes.put("eldritch_eye", recipe("OCULUS", 5,
                "minecraft:ender_eye", "thaumacontinuum:eldritch_eye",
                costs("alienis", 64, "vacuos", 16, "tenebrae", 16, "iter", 16),
                "thaumacontinuum:void_seed", "minecraft:gold_ingot"));
        recipes.put("essentia_mirror", recipe("MIRRORESSENTIA", 2,
                "thaumacontinuum:mirrored_glass", "thaumacontinuum:essentia_mirror",
                costs("iter", 8, "aqua", 8, "permutatio", 8),
                "minecraft:iron_ingot", "minecraft:iron_ingot",
                "minecraft:iron_ingot", "minecraft:ender_pearl"));
        recipes.put("essentia_reservoir", recipe("ESSENTIARESERVOIR", 6,
                "thaumacontinuum:essentia_buffer", "thaumacontinuum:essentia_reservoir",
                costs("aqua", 8, "vacuos", 8, "praecantatio", 8, "permutatio", 8),
                "thaumacontinuum:void_ingot", "thaumacontinuum:essentia_jar",
                "thaumacontinuum:essentia_jar", "thaumacontinuum:void_ingot",
                "thaumacontinuum:essentia_jar", "thaumacontinuum:essentia_jar"));
        // All seven aspects read the same WandParts field, so changing craftCost changes every one
        // of them. costs() casts each amount to Integer, so that field must box to Integer.
        recipes.put("wand_rod_silverwood", recipe("ROD_silverwood", 5,
                "thaumacontinuum:silverwood_log", "thaumacontinuum:wand_rod_silverwood",
                costs("aer", WandParts.Rod.SILVERWOOD.craftCost, "ignis", WandParts.Rod.SILVERWOOD.craftCost,
                        "aqua", WandParts.Rod.SILVERWOOD.craftCost, "terra", WandParts.Rod.SILVERWOOD.craftCost,
                        "ordo", WandParts.Rod.SILVERWOOD.craftCost, "perditio", WandParts.Rod.SILVERWOOD.craftCost,
                        "praecantatio", WandParts.Rod.SILVERWOOD.craftCost),
                "thaumacontinuum:balanced_shard", "thaumacontinuum:air_shard",
                "thaumacontinuum:fire_shard", "thaumacontinuum:water_shard",
                "thaumacontinuum:earth_shard", "thaumacontinuum:order_shard",
                "thaumacontinuum:entropy_shard"));
        recipes.put("vis_amulet", recipe("VISAMULET", 6,
                "thaumacontinuum:mundane_amulet", "thaumacontinuum:vis_amulet",
                costs("auram", 24, "potentia", 64, "praecantatio", 64, "vacuos", 24),
                "thaumacontinuum:primal_charm", "thaumacontinuum:mixed_crystal_cluster",
                "thaumacontinuum:mixed_crystal_cluster", "thaumacontinuum:primal_charm",
                "thaumacontinuum:mixed_crystal_cluster", "thaumacontinuum:mixed_crystal_cluster"));
        recipes.put("runic_ring", recipe("RUNICARMOR", 3,
                "thaumacontinuum:mundane_ring", "thaumacontinuum:runic_ring",
                costs("tutamen", 10, "praecantatio", 25, "potentia", 25),
                "thaumacontinuum:primal_charm", "thaumacontinuum:amber",
                "thaumacontinuum:enchanted_fabric", "thaumacontinuum:nitor",
                "thaumacontinuum:scribing_tools"));
        recipes.put("runic_amulet", recipe("RUNICARMOR", 4,
                "thaumacontinuum:mundane_amulet", "thaumacontinuum:runic_amulet",
                costs("tutamen", 20, "praecantatio", 35, "potentia", 35),
                "thaumacontinuum:primal_charm", "thaumacontinuum:amber",
                "thaumacontinuum:enchanted_fabric", "thaumacontinuum:nitor",
                "thaumacontinuum:nitor", "thaumacontinuum:scribing_tools"));
        recipes.put("runic_girdle", recipe("RUNICARMOR", 4,
                "thaumacontinuum:mundane_belt", "thaumacontinuum:runic_girdle",
                costs("tutamen", 30, "praecantatio", 50, "potentia", 50),
                "thaumacontinuum:primal_charm", "thaumacontinuum:amber",
                "thaumacontinuum:enchanted_fabric", "thaumacontinuum:nitor",
                "thaumacontinuum:nitor", "thaumacontinuum:nitor",
                "thaumacontinuum:scribing_tools"));
        // runicUpgrade builds the shard and potion ring itself. Here it uses fire shards and a
        // plain potion carrying strong_swiftness, with the runic ring as center.
        recipes.put("runic_ring_charged", runicUpgrade("RUNICCHARGED", 6, "runic_ring",
                "runic_ring_charged", "fire", false, "strong_swiftness",
                costs("tutamen", 16, "praecantatio", 16, "potentia", 64)));
        recipes.put("runic_ring_regen", runicUpgrade("RUNICHEALING", 6, "runic_ring",
                "runic_ring_regen", "water", false, "long_regeneration",
                costs("tutamen", 16, "praecantatio", 16, "aqua", 32, "sano", 32)));
        recipes.put("runic_amulet_emergency", runicUpgrade("RUNICEMERGENCY", 7, "runic_amulet",
                "runic_amulet_emergency", "earth", false, "strong_strength",
                costs("tutamen", 20, "praecantatio", 35, "terra", 32, "vacuos", 32)));
        // The only runic upgrade with thrown set to true, so its potion component is a splash
        // potion holding strong_harming.
        recipes.put("runic_girdle_kinetic", runicUpgrade("RUNICKINETIC", 7, "runic_girdle",
                "runic_girdle_kinetic", "air", true, "strong_harming",
                costs("tutamen", 33, "praecantatio", 55, "aer", 64)));
        // Center and result are both goggles. The extra mode property set below is what sets this
        // entry apart from a plain conversion.
        JsonObject upgrade = recipe("RUNICAUGMENTATION", 5, "thaumacontinuum:goggles",
                "thaumacontinuum:goggles", costs("tutamen", 16, "praecantatio", 16, "potentia", 32),
                "minecraft:diamond", "thaumacontinuum:salis_mundus");
        upgrade.addProperty("mode", "runic_augmentation");
        recipes.put("runic_augmentation", upgrade);

        JsonObject silverCap = recipe("CAP_silver", 4,
                "thaumacontinuum:wand_cap_silver_inert", "thaumacontinuum:wand_cap_silver",
                costs("potentia", 8, "auram", 4),
                "thaumacontinuum:salis_mundus", "thaumacontinuum:salis_mundus");
        // Attaches whatever SilverRecipeConditions.present() returns under conditions. This is the
        // only recipe that carries that key.
        silverCap.add("conditions", SilverRecipeConditions.present());
        recipes.put("wand_cap_silver", silverCap);
        recipes.put("wand_cap_thaumium", recipe("CAP_thaumium", 5,
                "thaumacontinuum:wand_cap_thaumium_inert", "thaumacontinuum:wand_cap_thaumium",
                costs("potentia", 12, "auram", 6),
                "thaumacontinuum:salis_mundus", "thaumacontinuum:salis_mundus",
                "thaumacontinuum:salis_mundus"));
        recipes.put("wand_cap_void", recipe("CAP_void", 8,
                "thaumacontinuum:wand_cap_void_inert", "thaumacontinuum:wand_cap_void",
                costs("potentia", 18, "vacuos", 18, "alienis", 18, "auram", 18),
                "thaumacontinuum:salis_mundus", "thaumacontinuum:salis_mundus",
                "thaumacontinuum:salis_mundus", "thaumacontinuum:salis_mundus"));
        // Each row gives the rod name, the vanilla center item, the primary aspect, the secondary
        // aspect and the shard prefix. The rod name is used for the map key, the research suffix
        // and the result id.
        String[][] rods = {
                {"obsidian", "obsidian", "terra", "tenebrae", "earth"},
                {"ice", "ice", "aqua", "gelum", "water"},
                {"quartz", "quartz_block", "ordo", "vitreus", "order"},
                {"reed", "sugar_cane", "aer", "motus", "air"},
                {"blaze", "blaze_rod", "ignis", "bestia", "fire"},
                {"bone", "bone", "perditio", "exanimis", "entropy"},
        };
        // For example, the ice row yields key wand_rod_ice with research ROD_ice and center
        // minecraft:ice. It costs aqua 12, praecantatio 6 and gelum 6, and its components are
        // balanced_shard and water_shard.
        for (String[] rod : rods) {
            recipes.put("wand_rod_" + rod[0], recipe("ROD_" + rod[0], 3,
                    "minecraft:" + rod[1], "thaumacontinuum:wand_rod_" + rod[0],
                    costs(rod[2], 12, "praecantatio", 6, rod[3], 6),
                    "thaumacontinuum:balanced_shard", "thaumacontinuum:" + rod[4] + "_shard"));
        }
        // Consumes the six rods from the table above by id, so renaming a rod in the table also
        // means updating these component strings.
        recipes.put("staff_rod_primal", recipe("ROD_primal_staff", 8,
                "thaumacontinuum:wand_rod_silverwood", "thaumacontinuum:staff_rod_primal",
                costs("aer", 32, "ignis", 32, "aqua", 32, "terra", 32, "ordo", 32, "perditio", 32, "praecantatio", 64),
                "thaumacontinuum:primal_charm", "thaumacontinuum:wand_rod_obsidian",
                "thaumacontinuum:wand_rod_ice", "thaumacontinuum:wand_rod_quartz",
                "thaumacontinuum:primal_charm", "thaumacontinuum:wand_rod_reed",
                "thaumacontinuum:wand_rod_blaze", "thaumacontinuum:wand_rod_bone"));
        recipes.put("focus_hellbat", recipe("FOCUSHELLBAT", 3,
                "minecraft:magma_cream", "thaumacontinuum:focus_hellbat",
                costs("ignis", 25, "aer", 15, "bestia", 15, "perditio", 25),
                "minecraft:quartz", "thaumacontinuum:fire_shard", "minecraft:quartz",
                "thaumacontinuum:air_shard", "minecraft:quartz", "thaumacontinuum:entropy_shard"));
        recipes.put("focus_portable_hole", recipe("FOCUSPORTABLEHOLE", 3,
                "minecraft:ender_pearl", "thaumacontinuum:focus_portable_hole",
                costs("iter", 25, "alienis", 10, "permutatio", 10, "perditio", 25),
                "minecraft:quartz", "thaumacontinuum:earth_shard", "minecraft:quartz",
                "thaumacontinuum:air_shard", "minecraft:quartz", "thaumacontinuum:entropy_shard"));
        recipes.put("focus_warding", recipe("FOCUSWARDING", 4,
                "minecraft:nether_star", "thaumacontinuum:focus_warding",
                costs("terra", 25, "tutamen", 25, "ordo", 25, "cognitio", 10),
                "thaumacontinuum:quicksilver", "thaumacontinuum:earth_shard",
                "minecraft:quartz", "thaumacontinuum:order_shard",
                "thaumacontinuum:quicksilver", "thaumacontinuum:earth_shard",
                "minecraft:quartz", "thaumacontinuum:order_shard"));
        // The #forge:ingots/gold entry is a tag ingredient; the other three are exact items.
        recipes.put("wand_pedestal", recipe("WANDPED", 3, "thaumacontinuum:arcane_pedestal",
                "thaumacontinuum:wand_pedestal", costs("auram", 10, "praecantatio", 15, "permutatio", 15),
                "#forge:ingots/gold", "minecraft:diamond",
                "thaumacontinuum:primal_charm", "minecraft:diamond"));
        recipes.put("wand_pedestal_focus", recipe("WANDPEDFOC", 4, "minecraft:comparator",
                "thaumacontinuum:wand_pedestal_focus", costs("ordo", 10, "praecantatio", 15, "permutatio", 10),
                "thaumacontinuum:earth_shard", "thaumacontinuum:vis_filter",
                "thaumacontinuum:earth_shard", "thaumacontinuum:vis_filter",
                "thaumacontinuum:earth_shard", "thaumacontinuum:vis_filter",
                "thaumacontinuum:earth_shard", "thaumacontinuum:vis_filter"));
        recipes.put("advanced_node_stabilizer", recipe("NODESTABILIZERADV", 10,
                "thaumacontinuum:node_stabilizer", "thaumacontinuum:advanced_node_stabilizer",
                costs("auram", 32, "praecantatio", 16, "ordo", 16, "potentia", 16),
                "thaumacontinuum:nitor", "minecraft:redstone_block",
                "thaumacontinuum:alumentum", "minecraft:redstone_block",
                "thaumacontinuum:nitor", "minecraft:redstone_block",
                "thaumacontinuum:alumentum", "minecraft:redstone_block"));
        // Recipes kept in a separate class; they get the same ordering stamp below.
        InfusionEnchantmentRecipes.addTo(recipes);

        // Gathers one future per write so the method can report completion only after every file
        // is handled.
        ArrayList<CompletableFuture<?>> futures = new ArrayList<>();
        // Numbering starts at 0 and follows map iteration order. The first recipe put,
        // sanity_checker, gets 0, and the entries added by InfusionEnchantmentRecipes come last.
        int order = 0;
        for (Map.Entry<String, JsonObject> entry : recipes.entrySet()) {
            // Written into the same JSON object that is saved next, so the number appears in each
            // file next to the recipe fields.
            entry.getValue().addProperty("legacy_order", order++);
            // Sends the JSON and its path to DataProvider's static writer. The file lands at
            // thaumacontinuum/recipes/infusion/<key>.json under the data-pack root, with the map
            // key as the file name.
            futures.add(DataProvider.m_253162_(cachedOutput, entry.getValue(),
                    this.output.m_247566_(PackOutput.Target.DATA_PACK)
                            .resolve("thaumacontinuum/recipes/infusion/" + entry.getKey() + ".json")));
        }
        // The combined future completes when all writes have finished. If any write fails, it
        // completes exceptionally.
        return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
    }

    /**
     * Shared builder for every recipe. The JSON always has type, research, instability, center,
     * result, aspects and components, in that order.
     */
    private static JsonObject recipe(String research, int instability, String center,
            String result, Map<String, Integer> aspects, String... components) {
        JsonObject json = new JsonObject();
        json.addProperty("type", "thaumacontinuum:infusion");
        json.addProperty("research", research);
        json.addProperty("instability", instability);
        // The center goes through ingredient() like the components, so it may also be a #tag and
        // picks up the same special-case fields.
        json.add("center", ingredient(center));
        JsonObject output = new JsonObject();
        // The result starts as a plain item id. fortressUpgrade and the golem loop later replace
        // this whole object with a patch-only one.
        output.addProperty("item", result);
        json.add("result", output);
        JsonObject cost = new JsonObject();
        // Iterates the map in insertion order, so aspect order in the JSON follows the order of
        // the costs() arguments.
        aspects.forEach(cost::addProperty);
        json.add("aspects", cost);
        JsonArray list = new JsonArray();
        // Array positions follow the varargs order exactly. The index-based patches elsewhere rely
        // on this.
        for (String component : components) {
            list.add(ingredient(component));
        }
        json.add("components", list);
        return json;
    }

    /**
     * Fixes both center and result to the fortress helmet. The upgrade is expressed only through
     * the NBT patch string given by the caller.
     */
    private static JsonObject fortressUpgrade(String research, int instability, String nbtPatch,
            Map<String, Integer> aspects, String... components) {
        JsonObject json = recipe(research, instability, "thaumacontinuum:fortress_helmet",
                "thaumacontinuum:fortress_helmet", aspects, components);
        // Marks the helmet center with damage -1 for every upgrade built here.
        json.getAsJsonObject("center").addProperty("damage", -1);
        // Only the goggles upgrade gets this, and it assumes the goggles sit at component index 1,
        // as in its call.
        if (research.equals("HELMGOGGLES")) {
            json.getAsJsonArray("components").get(1).getAsJsonObject().addProperty("damage", -1);
        }
        // A new object replaces the result set by recipe(), so the result has no item key, only
        // the patch.
        JsonObject output = new JsonObject();
        output.addProperty("patch", nbtPatch);
        json.add("result", output);
        return json;
    }

    /**
     * Wraps each ingredient as {ingredient: {...}}, with extra flags added on the wrapper rather
     * than inside the ingredient.
     */
    private static JsonObject ingredient(String value) {
        JsonObject ingredient = new JsonObject();
        // A leading # selects a tag and is stripped. So #forge:ingots/gold gives {tag:
        // forge:ingots/gold}, and minecraft:diamond gives {item: minecraft:diamond}.
        ingredient.addProperty(value.startsWith("#") ? "tag" : "item",
                value.startsWith("#") ? value.substring(1) : value);
        JsonObject wrapper = new JsonObject();
        wrapper.add("ingredient", ingredient);
        // Compares the full input string, # included. Only that exact tag gets exact true and
        // damage -1.
        if (value.equals("#thaumacontinuum:inks")) {
            wrapper.addProperty("exact", true);
            wrapper.addProperty("damage", -1);
        }
        // The scribing tools get damage 0 wherever they appear, as in the runic ring, amulet and
        // girdle recipes.
        if (value.equals("thaumacontinuum:scribing_tools")) {
            wrapper.addProperty("damage", 0);
        }
        return wrapper;
    }

    /**
     * Builds a runic upgrade with the ring balanced shard, two shards, potion, two shards. The
     * potion always lands at index 3, and the shard name is expanded to <shard>_shard.
     */
    private static JsonObject runicUpgrade(String research, int instability, String center,
            String result, String shard, boolean thrown, String potion, Map<String, Integer> aspects) {
        JsonObject json = recipe(research, instability, "thaumacontinuum:" + center,
                "thaumacontinuum:" + result, aspects, "thaumacontinuum:balanced_shard",
                "thaumacontinuum:" + shard + "_shard", "thaumacontinuum:" + shard + "_shard",
                thrown ? "minecraft:splash_potion" : "minecraft:potion",
                "thaumacontinuum:" + shard + "_shard", "thaumacontinuum:" + shard + "_shard");
        // Stores the potion id under the Potion key. toString then gives SNBT text such as
        // {Potion:"minecraft:long_regeneration"}, saved as the nbt string of component 3.
        CompoundTag nbt = new CompoundTag();
        nbt.m_128359_("Potion", "minecraft:" + potion);
        json.getAsJsonArray("components").get(3).getAsJsonObject().addProperty("nbt", nbt.toString());
        return json;
    }

    /**
     * Reads the arguments as name, amount pairs, for example costs("aqua", 16, "meto", 16) gives
     * {aqua=16, meto=16} in that order. A repeated name keeps its first position but takes the
     * later amount.
     */
    private static Map<String, Integer> costs(Object... values) {
        LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
        // An odd argument count makes values[i + 1] run past the end and throw. A non-String name
        // or a non-Integer amount throws ClassCastException.
        for (int i = 0; i < values.length; i += 2) {
            map.put((String) values[i], (Integer) values[i + 1]);
        }
        return map;
    }

    /**
     * Label returned for this provider.
     */
    @Override
    public String m_6055_() {
        return "TC4 infusion recipes";
    }
}
