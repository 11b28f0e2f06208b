/*
 * Builds one JSON document that pairs each implemented thaumacontinuum item with a Thaumcraft
 * legacy item name plus a metadata number, and hands it to the data generator for writing.
 * definition() does all the work and is static: it creates a root object with a format number,
 * appends one row per mapping to a single items array, and attaches an always-empty groups array.
 * The rows come from fixed literals, counted loops, and the value lists of content enums and
 * resource tables. The provider method writes that object to one fixed file under the data-pack
 * output, so rows appear in the file in the order they are appended.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import me.evrimex.thaumacont.base.content.ClusterType;
import me.evrimex.thaumacont.base.content.CrystalClusterBlock;
import me.evrimex.thaumacont.base.content.CultistEquipment;
import me.evrimex.thaumacont.base.content.ElementalRingType;
import me.evrimex.thaumacont.base.content.FoodType;
import me.evrimex.thaumacont.base.content.LootBagItem;
import me.evrimex.thaumacont.base.content.MagicalPlantBlock;
import me.evrimex.thaumacont.base.content.MaterialType;
import me.evrimex.thaumacont.base.content.MundaneBaubleType;
import me.evrimex.thaumacont.base.content.NuggetType;
import me.evrimex.thaumacont.base.content.RunicBaubleType;
import me.evrimex.thaumacont.base.content.ShardType;
import me.evrimex.thaumacont.base.content.ThaumiumArmorType;
import me.evrimex.thaumacont.base.content.ThaumiumToolType;
import me.evrimex.thaumacont.base.content.VoidEquipment;
import me.evrimex.thaumacont.base.content.WandComponent;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

/** Generates the mapping from legacy Thaumcraft item identities (name and metadata) to the implemented items. */
public class TCItemMappingProvider implements DataProvider {
    /**
     * Pack output root given at construction; it is read only when the file path is resolved at
     * write time.
     */
    private final PackOutput output;

    public TCItemMappingProvider(PackOutput output) {
        this.output = output;
    }

    /**
     * Rebuilds the whole tree on every call, with no caching and no instance state, so it can be
     * called without a provider. Every row has the same three keys: item is the full target id,
     * legacy_item is a namespace-qualified legacy name, and metadata is an int. Most sources hold
     * only an unprefixed path and legacy name, so the loops prepend "thaumacontinuum:" and
     * "Thaumcraft:". The literal table and the shard item rows differ, as noted below. Nothing
     * here checks that item ids, or legacy name and metadata pairs, are unique.
     */
    public static JsonObject definition() {
        JsonObject root = new JsonObject();
        // Top-level version marker, always 1; nothing in this class reads it back.
        root.addProperty("format", 1);

        JsonArray items = new JsonArray();
        // Hand-built single rows use metadata 0 unless the legacy name is shared by several
        // variants.
        JsonObject node = new JsonObject();
        node.addProperty("item", "thaumacontinuum:aura_node");
        node.addProperty("legacy_item", "Thaumcraft:blockAiry");
        node.addProperty("metadata", 0);
        items.add(node);

        JsonObject magicBox = new JsonObject();
        magicBox.addProperty("item", "thaumacontinuum:magic_box");
        magicBox.addProperty("legacy_item", "Thaumcraft:blockMagicBox");
        magicBox.addProperty("metadata", 0);
        items.add(magicBox);

        JsonObject crusher = new JsonObject();
        crusher.addProperty("item", "thaumacontinuum:primal_crusher");
        crusher.addProperty("legacy_item", "Thaumcraft:ItemPrimalCrusher");
        crusher.addProperty("metadata", 0);
        items.add(crusher);

        JsonObject bow = new JsonObject();
        bow.addProperty("item", "thaumacontinuum:bone_bow");
        bow.addProperty("legacy_item", "Thaumcraft:ItemBowBone");
        bow.addProperty("metadata", 0);
        items.add(bow);

        // The loop index is both the legacy metadata and a position in ShardType's declaration
        // order. For element 2, the item is primal_arrow_ plus the third constant's material(),
        // and metadata is 2. ShardType needs at least six constants, or values()[element] throws
        // ArrayIndexOutOfBoundsException.
        for (int element = 0; element < 6; element++) {
            JsonObject arrow = new JsonObject();
            arrow.addProperty("item", "thaumacontinuum:primal_arrow_" + ShardType.values()[element].material());
            arrow.addProperty("legacy_item", "Thaumcraft:PrimalArrow");
            arrow.addProperty("metadata", element);
            items.add(arrow);
        }
        JsonObject hungryChest = new JsonObject();
        hungryChest.addProperty("item", "thaumacontinuum:hungry_chest");
        hungryChest.addProperty("legacy_item", "Thaumcraft:blockChestHungry");
        hungryChest.addProperty("metadata", 0);
        items.add(hungryChest);

        JsonObject fetter = new JsonObject();
        fetter.addProperty("item", "thaumacontinuum:golem_fetter");
        // blockCosmeticSolid is one legacy name whose variants differ only by metadata. This row
        // uses 9 and the next uses 4; the literal table further down uses 0, 2, 3, 6, 7 and 8.
        fetter.addProperty("legacy_item", "Thaumcraft:blockCosmeticSolid");
        fetter.addProperty("metadata", 9);
        items.add(fetter);

        JsonObject thaumiumBlock = new JsonObject();
        thaumiumBlock.addProperty("item", "thaumacontinuum:thaumium_block");
        thaumiumBlock.addProperty("legacy_item", "Thaumcraft:blockCosmeticSolid");
        thaumiumBlock.addProperty("metadata", 4);
        items.add(thaumiumBlock);

        // Golem rows take path, unprefixed legacy name and metadata from each identity, in the
        // order identities() returns them.
        for (GolemResources.Identity identity : GolemResources.identities()) {
            JsonObject row = new JsonObject();
            row.addProperty("item", "thaumacontinuum:" + identity.path());
            row.addProperty("legacy_item", "Thaumcraft:" + identity.legacy());
            row.addProperty("metadata", identity.metadata());
            items.add(row);
        }

        JsonObject elementalPick = new JsonObject();
        elementalPick.addProperty("item", "thaumacontinuum:elemental_pickaxe");
        elementalPick.addProperty("legacy_item", "Thaumcraft:ItemPickaxeElemental");
        elementalPick.addProperty("metadata", 0);
        items.add(elementalPick);

        JsonObject elementalHoe = new JsonObject();
        elementalHoe.addProperty("item", "thaumacontinuum:elemental_hoe");
        elementalHoe.addProperty("legacy_item", "Thaumcraft:ItemHoeElemental");
        elementalHoe.addProperty("metadata", 0);
        items.add(elementalHoe);

        // Axe, shovel and sword share one naming pattern: "Axe" gives elemental_axe and
        // ItemAxeElemental. Lowercasing with Locale.ROOT keeps the id the same under any default
        // locale, which matters for letters such as i under Turkish casing rules.
        for (String tool : List.of("Axe", "Shovel", "Sword")) {
            JsonObject entry = new JsonObject();
            entry.addProperty("item", "thaumacontinuum:elemental_" + tool.toLowerCase(Locale.ROOT));
            entry.addProperty("legacy_item", "Thaumcraft:Item" + tool + "Elemental");
            entry.addProperty("metadata", 0);
            items.add(entry);
        }

        // String-row tables hold the item path at position 0, the unprefixed legacy name at 1, and
        // metadata as decimal text at 2. Integer.parseInt throws NumberFormatException on a
        // non-numeric third entry, which aborts the whole definition.
        for (String[] entry : ArcaneBoreResources.IDENTITIES) {
            JsonObject row = new JsonObject();
            row.addProperty("item", "thaumacontinuum:" + entry[0]);
            row.addProperty("legacy_item", "Thaumcraft:" + entry[1]);
            row.addProperty("metadata", Integer.parseInt(entry[2]));
            items.add(row);
        }

        // Same three-column row layout as the bore table above, parsed the same way.
        for (String[] entry : ArcaneLampResources.IDENTITIES) {
            JsonObject row = new JsonObject();
            row.addProperty("item", "thaumacontinuum:" + entry[0]);
            row.addProperty("legacy_item", "Thaumcraft:" + entry[1]);
            row.addProperty("metadata", Integer.parseInt(entry[2]));
            items.add(row);
        }

        // Fortress rows read only positions 0 and 1; metadata is fixed at 0 whatever else a row
        // holds.
        for (String[] entry : FortressResources.all()) {
            JsonObject row = new JsonObject();
            row.addProperty("item", "thaumacontinuum:" + entry[0]);
            row.addProperty("legacy_item", "Thaumcraft:" + entry[1]);
            row.addProperty("metadata", 0);
            items.add(row);
        }
        // Same three-column layout as the bore and lamp tables, so the third column must be
        // decimal text.
        for (String[] entry : CleansingResources.IDENTITIES) {
            JsonObject row = new JsonObject();
            row.addProperty("item", "thaumacontinuum:" + entry[0]);
            row.addProperty("legacy_item", "Thaumcraft:" + entry[1]);
            row.addProperty("metadata", Integer.parseInt(entry[2]));
            items.add(row);
        }

        // Same three-column layout again; the table's own order becomes the order in the file.
        for (String[] entry : UtilityDeviceResources.IDENTITIES) {
            JsonObject row = new JsonObject();
            row.addProperty("item", "thaumacontinuum:" + entry[0]);
            row.addProperty("legacy_item", "Thaumcraft:" + entry[1]);
            row.addProperty("metadata", Integer.parseInt(entry[2]));
            items.add(row);
        }


        // Eldritch entries carry their own metadata, unlike the cultist armor rows that follow,
        // which are always 0.
        for (EldritchIdentities.Entry entry : EldritchIdentities.all()) {
            JsonObject row = new JsonObject();
            row.addProperty("item", "thaumacontinuum:" + entry.name());
            row.addProperty("legacy_item", "Thaumcraft:" + entry.legacy());
            row.addProperty("metadata", entry.metadata());
            items.add(row);
        }

        // Reads the public path and legacy fields of each armor constant directly, in enum order.
        for (CultistEquipment.Armor armor : CultistEquipment.Armor.values()) {
            JsonObject row = new JsonObject();
            row.addProperty("item", "thaumacontinuum:" + armor.path);
            row.addProperty("legacy_item", "Thaumcraft:" + armor.legacy);
            row.addProperty("metadata", 0);
            items.add(row);
        }

        // Both names share one loop, and the ternaries choose per name. crimson_rites maps to
        // ItemEldritchObject with metadata 1; any other name maps to ItemSwordCrimson with 0. A
        // third name added to this list would therefore get the sword's legacy name and metadata.
        for (String name : List.of("crimson_rites", "crimson_sword")) {
            JsonObject row = new JsonObject();
            row.addProperty("item", "thaumacontinuum:" + name);
            row.addProperty("legacy_item", "Thaumcraft:" + (name.equals("crimson_rites") ? "ItemEldritchObject" : "ItemSwordCrimson"));
            row.addProperty("metadata", name.equals("crimson_rites") ? 1 : 0);
            items.add(row);
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("item", "thaumacontinuum:mana_bean");
        bean.addProperty("legacy_item", "Thaumcraft:ItemManaBean");
        bean.addProperty("metadata", 0);
        items.add(bean);

        // Every loot bag kind maps to the one legacy name ItemLootBag, and the rows differ only by
        // each kind's metadata field.
        for (LootBagItem.Kind kind : LootBagItem.Kind.values()) {
            JsonObject row = new JsonObject();
            row.addProperty("item", "thaumacontinuum:" + kind.path);
            row.addProperty("legacy_item", "Thaumcraft:ItemLootBag");
            row.addProperty("metadata", kind.metadata);
            items.add(row);
        }
        JsonObject pearl = new JsonObject();
        pearl.addProperty("item", "thaumacontinuum:primordial_pearl");
        pearl.addProperty("legacy_item", "Thaumcraft:ItemEldritchObject");
        // Same legacy ItemEldritchObject as crimson_rites above, which uses metadata 1; this row
        // uses metadata 3.
        pearl.addProperty("metadata", 3);
        items.add(pearl);

        // Void tools take their legacy name from each constant's legacyName field and always use
        // metadata 0.
        for (VoidEquipment.Tool type : VoidEquipment.Tool.values()) {
            JsonObject row = new JsonObject();
            row.addProperty("item", "thaumacontinuum:" + type.path);
            row.addProperty("legacy_item", "Thaumcraft:" + type.legacyName);
            row.addProperty("metadata", 0);
            items.add(row);
        }
        // Void armor follows the same pattern as the void tools: legacyName field, metadata 0.
        for (VoidEquipment.Armor type : VoidEquipment.Armor.values()) {
            JsonObject row = new JsonObject();
            row.addProperty("item", "thaumacontinuum:" + type.path);
            row.addProperty("legacy_item", "Thaumcraft:" + type.legacyName);
            row.addProperty("metadata", 0);
            items.add(row);
        }
        // Rings share the legacy ItemBaubleBlanks with the mundane baubles further down, and their
        // rows differ only by metadata().
        for (ElementalRingType type : ElementalRingType.values()) {
            JsonObject row = new JsonObject();
            row.addProperty("item", "thaumacontinuum:" + type.path());
            row.addProperty("legacy_item", "Thaumcraft:ItemBaubleBlanks");
            row.addProperty("metadata", type.metadata());
            items.add(row);
        }

        // Plant kinds share blockCustomPlant with the saplings and ethereal_bloom written later,
        // and each row takes its metadata from the kind's field.
        for (MagicalPlantBlock.Kind kind : MagicalPlantBlock.Kind.values()) {
            JsonObject row = new JsonObject();
            row.addProperty("item", "thaumacontinuum:" + kind.path);
            row.addProperty("legacy_item", "Thaumcraft:blockCustomPlant");
            row.addProperty("metadata", kind.metadata);
            items.add(row);
        }
        // Wood index 0 is greatwood and 1 is silverwood, and the outer loop runs over wood, so
        // rows come out as greatwood planks, slab, stairs, then the same three for silverwood.
        // Planks map to blockWoodenDevice, slabs to blockCosmeticSlabWood, and stairs to a
        // separate legacy name for each wood.
        for (int wood = 0; wood < 2; wood++) {
            for (String kind : new String[]{"planks", "slab", "stairs"}) {
                String name = wood == 0 ? "greatwood" : "silverwood";
                JsonObject row = new JsonObject();
                row.addProperty("item", "thaumacontinuum:" + name + "_" + kind);
                String legacy = switch (kind) {
                    case "planks" -> "blockWoodenDevice";
                    case "slab" -> "blockCosmeticSlabWood";
                    default -> wood == 0 ? "blockStairsGreatwood" : "blockStairsSilverwood";
                };
                row.addProperty("legacy_item", "Thaumcraft:" + legacy);
                // The nested ternary picks the metadata: planks get 6 + wood, slabs get wood, and
                // stairs get 0. Silverwood planks, for example, have wood 1 and get metadata 7;
                // greatwood slab gets 0.
                row.addProperty("metadata", kind.equals("planks") ? 6 + wood : kind.equals("slab") ? wood : 0);
                items.add(row);
            }
        }
        // Log, leaves and sapling all use the wood index as metadata, so greatwood is 0 and
        // silverwood is 1 on each legacy name. Sapling falls to the default branch and maps to
        // blockCustomPlant.
        for (int wood = 0; wood < 2; wood++) {
            for (String kind : new String[]{"log", "leaves", "sapling"}) {
                JsonObject row = new JsonObject();
                row.addProperty("item", "thaumacontinuum:" + (wood == 0 ? "greatwood_" : "silverwood_") + kind);
                String legacy = switch (kind) {
                    case "log" -> "blockMagicalLog";
                    case "leaves" -> "blockMagicalLeaves";
                    default -> "blockCustomPlant";
                };
                row.addProperty("legacy_item", "Thaumcraft:" + legacy);
                row.addProperty("metadata", wood);
                items.add(row);
            }
        }
        // First pass over ShardType, for cluster blocks. The item path comes from
        // CrystalClusterBlock.path(type), the legacy name is always blockCrystal, and metadata
        // comes from the shard type.
        for (ShardType type : ShardType.values()) {
            JsonObject row = new JsonObject();
            row.addProperty("item", "thaumacontinuum:" + CrystalClusterBlock.path(type));
            row.addProperty("legacy_item", "Thaumcraft:blockCrystal");
            row.addProperty("metadata", type.metadata());
            items.add(row);
        }

        // Runic baubles supply path, unprefixed legacy name and metadata from each constant.
        for (RunicBaubleType type : RunicBaubleType.values()) {
            JsonObject row = new JsonObject();
            row.addProperty("item", "thaumacontinuum:" + type.path());
            row.addProperty("legacy_item", "Thaumcraft:" + type.legacy());
            row.addProperty("metadata", type.metadata());
            items.add(row);
        }
        // WandComponent.all() sets the row order; each component brings its own path, legacy item
        // name and metadata.
        for (WandComponent component : WandComponent.all()) {
            JsonObject row = new JsonObject();
            row.addProperty("item", "thaumacontinuum:" + component.path());
            row.addProperty("legacy_item", "Thaumcraft:" + component.legacyItem());
            row.addProperty("metadata", component.metadata());
            items.add(row);
        }

        // Thaumium tools take their legacy name from legacyName() and always use metadata 0.
        for (ThaumiumToolType type : ThaumiumToolType.values()) {
            JsonObject row = new JsonObject();
            row.addProperty("item", "thaumacontinuum:" + type.path());
            row.addProperty("legacy_item", "Thaumcraft:" + type.legacyName());
            row.addProperty("metadata", 0);
            items.add(row);
        }

        // Thaumium armor follows the same pattern as the tools: legacyName(), metadata 0.
        for (ThaumiumArmorType type : ThaumiumArmorType.values()) {
            JsonObject row = new JsonObject();
            row.addProperty("item", "thaumacontinuum:" + type.path());
            row.addProperty("legacy_item", "Thaumcraft:" + type.legacyName());
            row.addProperty("metadata", 0);
            items.add(row);
        }
        // Mundane baubles use ItemBaubleBlanks like the elemental rings above, so only metadata()
        // separates the two groups' rows.
        for (MundaneBaubleType type : MundaneBaubleType.values()) {
            JsonObject row = new JsonObject();
            row.addProperty("item", "thaumacontinuum:" + type.path());
            row.addProperty("legacy_item", "Thaumcraft:ItemBaubleBlanks");
            row.addProperty("metadata", type.metadata());
            items.add(row);
        }

        // Food types use their own legacy name with metadata 0.
        for (FoodType type : FoodType.values()) {
            JsonObject row = new JsonObject();
            row.addProperty("item", "thaumacontinuum:" + type.path());
            row.addProperty("legacy_item", "Thaumcraft:" + type.legacyName());
            row.addProperty("metadata", 0);
            items.add(row);
        }

        // Second pass over ShardType. Unlike every other loop, the item value is type.id() used as
        // is, with no namespace prepended, so id() has to yield the full namespaced id. These rows
        // use the legacy name ItemShard with the same metadata values the cluster rows used under
        // blockCrystal.
        for (ShardType type : ShardType.values()) {
            JsonObject row = new JsonObject();
            row.addProperty("item", type.id());
            row.addProperty("legacy_item", "Thaumcraft:ItemShard");
            row.addProperty("metadata", type.metadata());
            items.add(row);
        }

        JsonObject tool = new JsonObject();
        tool.addProperty("item", "thaumacontinuum:thaumometer");
        tool.addProperty("legacy_item", "Thaumcraft:ItemThaumometer");
        tool.addProperty("metadata", 0);
        items.add(tool);
        // Literal rows hold the item path, a legacy name that already includes the Thaumcraft:
        // prefix, and metadata text. Only the item path gets a namespace added, so a new row must
        // spell out the prefix itself and give decimal digits for Integer.parseInt. Many legacy
        // names recur with different metadata; blockTable, for example, appears with 0, 2, 14 and
        // 15.
        for (String[] mapping : new String[][]{
                {"knowledge_fragment", "Thaumcraft:ItemResource", "9"},
                {"silverwood_node_log", "Thaumcraft:blockMagicalLog", "2"},
                {"thaumonomicon", "Thaumcraft:ItemThaumonomicon", "0"},
                {"cheat_thaumonomicon", "Thaumcraft:ItemThaumonomicon", "42"},
                {"zombie_brain", "Thaumcraft:ItemZombieBrain", "0"},
                {"sanity_checker", "Thaumcraft:ItemSanityChecker", "0"},
                {"sinister_stone", "Thaumcraft:ItemCompassStone", "0"},
                {"travel_paving_stone", "Thaumcraft:blockCosmeticSolid", "2"},
                {"warding_paving_stone", "Thaumcraft:blockCosmeticSolid", "3"},
                {"cinnabar_ore", "Thaumcraft:blockCustomOre", "0"},
                {"air_infused_stone", "Thaumcraft:blockCustomOre", "1"},
                {"fire_infused_stone", "Thaumcraft:blockCustomOre", "2"},
                {"water_infused_stone", "Thaumcraft:blockCustomOre", "3"},
                {"earth_infused_stone", "Thaumcraft:blockCustomOre", "4"},
                {"order_infused_stone", "Thaumcraft:blockCustomOre", "5"},
                {"entropy_infused_stone", "Thaumcraft:blockCustomOre", "6"},
                {"amber_ore", "Thaumcraft:blockCustomOre", "7"},
                {"obsidian_node_totem", "Thaumcraft:blockCosmeticSolid", "8"},
                {"obsidian_totem", "Thaumcraft:blockCosmeticSolid", "0"},
                {"metal_grate", "Thaumcraft:blockMetalDevice", "5"},
                {"arcane_spa", "Thaumcraft:blockStoneDevice", "12"},
                {"flux_scrubber", "Thaumcraft:blockStoneDevice", "14"},
                {"deconstruction_table", "Thaumcraft:blockTable", "14"},
                {"arcane_workbench", "Thaumcraft:blockTable", "15"}, {"primal_charm", "Thaumcraft:ItemResource", "15"},
                {"casting_wand", "Thaumcraft:WandCasting", "0"},
                {"wisp_essence", "Thaumcraft:ItemWispEssence", "0"},
                {"taint_hive_spawn_egg", "Thaumcraft:ItemSpawnerEgg", "20"},
                {"taint_swarm_spawn_egg", "Thaumcraft:ItemSpawnerEgg", "21"},
                {"tainted_chicken_spawn_egg", "Thaumcraft:ItemSpawnerEgg", "22"},
                {"tainted_cow_spawn_egg", "Thaumcraft:ItemSpawnerEgg", "23"},
                {"tainted_creeper_spawn_egg", "Thaumcraft:ItemSpawnerEgg", "24"},
                {"tainted_pig_spawn_egg", "Thaumcraft:ItemSpawnerEgg", "25"},
                {"tainted_sheep_spawn_egg", "Thaumcraft:ItemSpawnerEgg", "26"},
                {"tainted_villager_spawn_egg", "Thaumcraft:ItemSpawnerEgg", "27"},
                {"tainted_goo", "Thaumcraft:ItemResource", "11"},
                {"tainted_tendril", "Thaumcraft:ItemResource", "12"},
                {"nitor", "Thaumcraft:ItemResource", "1"},
                {"crucible", "Thaumcraft:blockMetalDevice", "0"},
                {"bellows", "Thaumcraft:blockWoodenDevice", "0"},
                {"arcane_pedestal", "Thaumcraft:blockStoneDevice", "1"},
                {"alumentum", "Thaumcraft:ItemResource", "0"},
                {"essentia_resonator", "Thaumcraft:ItemResonator", "0"},
                {"alchemy_furnace", "Thaumcraft:blockStoneDevice", "0"},
                {"alembic", "Thaumcraft:blockMetalDevice", "1"},
                {"essentia_reservoir", "Thaumcraft:blockEssentiaReservoir", "0"},
                {"essentia_mirror", "Thaumcraft:blockMirror", "6"},
                {"item_mirror", "Thaumcraft:blockMirror", "0"},
                {"hand_mirror", "Thaumcraft:HandMirror", "0"},
                {"liquid_death_bucket", "Thaumcraft:ItemBucketDeath", "0"},
                {"purifying_water_bucket", "Thaumcraft:ItemBucketPure", "0"},
                {"liquid_death", "Thaumcraft:blockFluidDeath", "0"},
                {"taint_bottle", "Thaumcraft:ItemBottleTaint", "0"},
                {"essence_crystal", "Thaumcraft:ItemCrystalEssence", "0"},
                {"warded_glass", "Thaumcraft:blockCosmeticOpaque", "2"},
                {"arcane_door", "Thaumcraft:ItemArcaneDoor", "0"},
                {"iron_key", "Thaumcraft:ArcaneDoorKey", "0"},
                {"gold_key", "Thaumcraft:ArcaneDoorKey", "1"},
                {"arcane_pressure_plate", "Thaumcraft:blockWoodenDevice", "2"},
                {"ethereal_bloom", "Thaumcraft:blockCustomPlant", "4"},
                {"alchemy_centrifuge", "Thaumcraft:blockTube", "2"},
                {"essentia_crystallizer", "Thaumcraft:blockTube", "7"},
                {"alchemical_construct", "Thaumcraft:blockMetalDevice", "9"},
                {"advanced_alchemical_construct", "Thaumcraft:blockMetalDevice", "3"},
                {"mnemonic_matrix", "Thaumcraft:blockMetalDevice", "12"},
                {"essentia_tube", "Thaumcraft:blockTube", "0"}, {"essentia_valve", "Thaumcraft:blockTube", "1"},
                {"essentia_filter", "Thaumcraft:blockTube", "3"}, {"essentia_buffer", "Thaumcraft:blockTube", "4"},
                {"essentia_restrictor", "Thaumcraft:blockTube", "5"},
                {"essentia_oneway", "Thaumcraft:blockTube", "6"},
                {"infusion_matrix", "Thaumcraft:blockStoneDevice", "2"},
                {"brain_jar", "Thaumcraft:blockJar", "1"},
                {"essentia_jar", "Thaumcraft:blockJar", "0"},
                {"void_jar", "Thaumcraft:blockJar", "3"},
                {"filled_essentia_jar", "Thaumcraft:BlockJarFilledItem", "0"},
                {"filled_void_jar", "Thaumcraft:BlockJarFilledItem", "3"},
                {"jar_label", "Thaumcraft:ItemResource", "13"},
                {"empty_phial", "Thaumcraft:ItemEssence", "0"},
                {"essentia_phial", "Thaumcraft:ItemEssence", "1"},
                {"node_jar", "Thaumcraft:BlockJarNodeItem", "0"},
                {"taint_crust", "Thaumcraft:blockTaint", "0"}, {"taint_soil", "Thaumcraft:blockTaint", "1"},
                {"flesh_block", "Thaumcraft:blockTaint", "2"}, {"taint_fibres", "Thaumcraft:blockTaintFibres", "0"},
                {"taint_grass", "Thaumcraft:blockTaintFibres", "1"}, {"taint_plant", "Thaumcraft:blockTaintFibres", "2"},
                {"taint_spore_stalk", "Thaumcraft:blockTaintFibres", "3"},
                {"taint_spore_stalk_mature", "Thaumcraft:blockTaintFibres", "4"},
                {"wand_pedestal", "Thaumcraft:blockStoneDevice", "5"},
                {"wand_pedestal_focus", "Thaumcraft:blockStoneDevice", "8"},
                {"lesser_vis_amulet", "Thaumcraft:ItemAmuletVis", "0"},
                {"vis_amulet", "Thaumcraft:ItemAmuletVis", "1"}, {"focus_pouch", "Thaumcraft:FocusPouch", "0"},
                {"focus_shock", "Thaumcraft:FocusShock", "0"}, {"focus_fire", "Thaumcraft:FocusFire", "0"},
                {"focus_frost", "Thaumcraft:FocusFrost", "0"}, {"focus_excavation", "Thaumcraft:FocusExcavation", "0"},
                {"focus_pech", "Thaumcraft:FocusPech", "0"}, {"focus_portable_hole", "Thaumcraft:FocusPortableHole", "0"},
                {"focus_trade", "Thaumcraft:FocusTrade", "0"}, {"focus_warding", "Thaumcraft:FocusWarding", "0"},
                {"focus_hellbat", "Thaumcraft:FocusHellbat", "0"}, {"focus_primal", "Thaumcraft:FocusPrimal", "0"},
                {"goggles", "Thaumcraft:ItemGoggles", "0"}, {"robe_chest", "Thaumcraft:ItemChestplateRobe", "0"},
                {"robe_legs", "Thaumcraft:ItemLeggingsRobe", "0"},
                {"robe_boots", "Thaumcraft:ItemBootsRobe", "0"},
                {"focal_manipulator", "Thaumcraft:blockStoneDevice", "13"},
                {"vis_relay", "Thaumcraft:blockMetalDevice", "14"},
                {"workbench_charger", "Thaumcraft:blockMetalDevice", "2"},
                {"node_stabilizer", "Thaumcraft:blockStoneDevice", "9"},
                {"advanced_node_stabilizer", "Thaumcraft:blockStoneDevice", "10"},
                {"node_converter", "Thaumcraft:blockStoneDevice", "11"},
                {"arcane_stone", "Thaumcraft:blockCosmeticSolid", "6"},
                {"arcane_stone_bricks", "Thaumcraft:blockCosmeticSolid", "7"},
                {"arcane_stone_slab", "Thaumcraft:blockCosmeticSlabStone", "0"},
                {"arcane_stone_stairs", "Thaumcraft:blockStairsArcaneStone", "0"},
                {"research_notes", "Thaumcraft:ItemResearchNotes", "0"},
                {"unknown_research_notes", "Thaumcraft:ItemResearchNotes", "42"},
                {"discovery", "Thaumcraft:ItemResearchNotes", "64"},
                {"scribing_tools", "Thaumcraft:ItemInkwell", "0"},
                {"table", "Thaumcraft:blockTable", "0"}, {"research_table", "Thaumcraft:blockTable", "2"}}) {
            JsonObject row = new JsonObject();
            row.addProperty("item", "thaumacontinuum:" + mapping[0]);
            // Written unchanged because every table entry already carries its namespace.
            row.addProperty("legacy_item", mapping[1]);
            row.addProperty("metadata", Integer.parseInt(mapping[2]));
            items.add(row);
        }
        // Sixteen candle rows, one for each metadata value 0 to 15, with the same number used as
        // the item suffix: metadata 5 becomes tallow_candle_5.
        for (int i = 0; i < 16; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("item", "thaumacontinuum:tallow_candle_" + i);
            row.addProperty("legacy_item", "Thaumcraft:blockCandle");
            row.addProperty("metadata", i);
            items.add(row);
        }

        // Gson stores the array itself here, not a snapshot, so the rows the loops below append
        // still end up under "items" in the written file.
        root.add("items", items);

        // Material rows all map to ItemResource, which the literal table also uses with metadata
        // 0, 1, 9, 11, 12, 13 and 15; each MaterialType supplies its own metadata.
        for (MaterialType type : MaterialType.values()) {
            JsonObject row = new JsonObject();
            row.addProperty("item", "thaumacontinuum:" + type.path());
            row.addProperty("legacy_item", "Thaumcraft:ItemResource");
            row.addProperty("metadata", type.metadata());
            items.add(row);
        }
        // groups is always written as an empty array; no code here adds to it.
        root.add("groups", new JsonArray());
        // Cluster types map to ItemNugget, each with its own metadata, and share that legacy name
        // with the extra metal clusters and the nuggets below.
        for (ClusterType type : ClusterType.values()) {
            JsonObject row = new JsonObject();
            row.addProperty("item", "thaumacontinuum:" + type.path());
            row.addProperty("legacy_item", "Thaumcraft:ItemNugget");
            row.addProperty("metadata", type.metadata());
            items.add(row);
        }
        // Tin, silver and lead clusters get consecutive metadata starting at 18, through the
        // post-increment: tin 18, silver 19, lead 20. Reordering the list reassigns these numbers.
        int optionalMeta = 18;
        for (String metal : List.of("tin", "silver", "lead")) {
            JsonObject row = new JsonObject();
            row.addProperty("item", "thaumacontinuum:" + metal + "_cluster");
            row.addProperty("legacy_item", "Thaumcraft:ItemNugget");
            row.addProperty("metadata", optionalMeta++);
            items.add(row);
        }
        // Nugget types complete the ItemNugget rows, each with its own metadata().
        for (NuggetType type : NuggetType.values()) {
            JsonObject row = new JsonObject();
            row.addProperty("item", "thaumacontinuum:" + type.path());
            row.addProperty("legacy_item", "Thaumcraft:ItemNugget");
            row.addProperty("metadata", type.metadata());
            items.add(row);
        }

        // The returned root holds format, the filled items array and the empty groups array, in
        // the order they were added.
        return root;
    }

    /**
     * Writes a freshly built definition(). The data-pack target of the pack output is resolved to
     * thaumacontinuum/legacy_item_mappings/thaumacontinuum.json and passed, with the cache and the
     * tree, to DataProvider.m_253162_. Its future is returned unchanged. The path is fixed here,
     * so every run writes the same single file.
     */
    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        return DataProvider.m_253162_(cache, definition(), output.m_247566_(PackOutput.Target.DATA_PACK)
                .resolve("thaumacontinuum/legacy_item_mappings/thaumacontinuum.json"));
    }

    /**
     * Returns a constant descriptive string; it is not written into the JSON.
     */
    @Override
    public String m_6055_() {
        return "TC4 implemented item family identities";
    }
}
