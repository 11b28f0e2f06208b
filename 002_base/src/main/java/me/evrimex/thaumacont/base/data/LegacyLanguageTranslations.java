/*
 * Turns the lines of an older-format language file into translation entries under the mod's
 * current keys, handing each key and its text to a consumer that the caller supplies. append first
 * indexes the lines by key. It then runs every indexed line through a long series of independent
 * rules: fixed renames, metadata-numbered families driven by enum constants and resource tables,
 * and prefix pass-throughs that keep the old key. One legacy key can feed several target keys, and
 * some rules rewrite placeholders in the text. After all lines are done, three spawn-egg names are
 * emitted from fixed text chosen by the chinese flag; the only state shared between calls is the
 * constant alias table.
 */
package me.evrimex.thaumacont.base.data;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import me.evrimex.thaumacont.base.content.ClusterType;
import me.evrimex.thaumacont.base.content.CultistEquipment;
import me.evrimex.thaumacont.base.content.ElementalRingType;
import me.evrimex.thaumacont.base.content.FoodType;
import me.evrimex.thaumacont.base.content.LegacyMobEggs;
import me.evrimex.thaumacont.base.content.LegacyOreNames;
import me.evrimex.thaumacont.base.content.LootBagItem;
import me.evrimex.thaumacont.base.content.MagicalPlantBlock;
import me.evrimex.thaumacont.base.content.MaterialType;
import me.evrimex.thaumacont.base.content.MundaneBaubleType;
import me.evrimex.thaumacont.base.content.NuggetType;
import me.evrimex.thaumacont.base.content.RunicBaubleType;
import me.evrimex.thaumacont.base.content.ShardType;
import me.evrimex.thaumacont.base.content.TaintedAnimalEntity;
import me.evrimex.thaumacont.base.content.ThaumiumArmorType;
import me.evrimex.thaumacont.base.content.ThaumiumToolType;
import me.evrimex.thaumacont.base.content.VoidEquipment;
import me.evrimex.thaumacont.base.content.WandComponent;

/// Maps selected legacy `key=value` language lines to modern translation keys, passing some keys through unchanged.
public class LegacyLanguageTranslations {
    /**
     * Table from a new key to the legacy key whose text it reuses, checked against every line.
     * Map.ofEntries gives no iteration order, which does not matter because each entry is tested
     * on its own. A line "tile.blockTable.15.name=X" emits container.arcaneworkbench with X here,
     * and block.thaumacontinuum.arcane_workbench with X from a later rule, so one old key can fill
     * several new ones.
     */
    private static final Map<String, String> EXTRA_ALIASES = Map.ofEntries(
        Map.entry("block.thaumacontinuum.silverwood_node_log", "tile.blockMagicalLog.silverwood.name"),
        Map.entry("block.thaumacontinuum.warding_barrier", "tile.blockAiry.4.name"),
        Map.entry("block.thaumacontinuum.lamp_air", "tile.blockAiry.3.name"),
        Map.entry("block.thaumacontinuum.shock_field", "tile.blockAiry.10.name"),
        Map.entry("block.thaumacontinuum.eldritch_field", "tile.blockAiry.11.name"),
        Map.entry("block.thaumacontinuum.eldritch_door_barrier", "tile.blockAiry.12.name"),
        Map.entry("block.thaumacontinuum.eldritch_portal", "tile.blockPortalEldritch.name"),
        Map.entry("block.thaumacontinuum.portable_hole", "tile.blockHole.name"),
        Map.entry("block.thaumacontinuum.warded", "tile.blockSecure.name"),
        Map.entry("container.arcaneworkbench", "tile.blockTable.15.name"));

    /**
     * Private constructor, because the class only offers a static method.
     */
    private LegacyLanguageTranslations() {}

    /**
     * Reads raw "key=value" strings and reports each resulting translation through sink. The key
     * is the text before the first '=' and the value is everything after it, so a value may itself
     * contain '='; neither part is trimmed. A null list or a null element throws
     * NullPointerException. Calls arrive key by key in index order, each key's rules in code
     * order, then the three fixed eggs. An empty list produces only those three eggs.
     */
    public static void append(List<String> lines, boolean chinese, BiConsumer<String, String> sink) {
        // LinkedHashMap keeps the order in which each key first appears, while a duplicate key
        // replaces the stored line without moving it. With lines "a=1", "b=2", "a=3" the order is
        // a, b and a holds "a=3", so the later text wins but is emitted at the earlier position.
        LinkedHashMap<String, String> index = new LinkedHashMap<>();
        for (String line : lines) {
            int equals = line.indexOf('=');
            // A test of equals > 0 rejects both a missing '=' (-1) and an empty key (0), so blank
            // lines and lines such as "=x" are dropped. A comment line that contains '=' is kept,
            // but its key starts with '#' and so matches no rule below.
            if (equals > 0) {
                index.put(line.substring(0, equals), line);
            }
        }
        // The rules below are not exclusive: every line goes through every check, so one key can
        // emit several entries. Only the whitelist at the end uses continue, and it decides just
        // whether the key itself is also emitted unchanged.
        for (String line : index.values()) {
            int equals = line.indexOf('=');
            if (equals <= 0) {
                continue;
            }
            // Matching is exact and case-sensitive, through equals or startsWith, so a space
            // before or after the key stops it from matching anything.
            String key = line.substring(0, equals);
            // Reverse lookup over the whole alias table for each line. For
            // "tile.blockMagicalLog.silverwood.name" this emits silverwood_node_log here, and
            // silverwood_log later from the wood loop, both with the same text.
            EXTRA_ALIASES.forEach((newKey, oldKey) -> {
                if (oldKey.equals(key)) {
                    sink.accept(newKey, line.substring(equals + 1));
                }
            });
            // item.warping is emitted here under an attribute key and again unchanged further
            // down. item.runic.charge below is handled the same way, so both old and new keys
            // carry the text.
            if (key.equals("item.warping")) {
                sink.accept("attribute.name.thaumacontinuum.warp", line.substring(equals + 1));
            }
            if (key.equals("item.runic.charge")) {
                sink.accept("attribute.name.thaumacontinuum.runic_shield", line.substring(equals + 1));
            }
            if (key.equals("item.ItemPrimalCrusher.name")) {
                sink.accept("item.thaumacontinuum.primal_crusher", line.substring(equals + 1));
            }
            if (key.equals("item.ItemBowBone.name")) {
                sink.accept("item.thaumacontinuum.bone_bow", line.substring(equals + 1));
            }
            // Metadata 0 to 5 selects a ShardType constant by its declared position.
            // values()[metadata] is evaluated only when the key matches, so
            // "item.ItemPrimalArrow.2.name" uses the third constant's material() to build
            // primal_arrow_<material>. A matching key beyond the number of constants would throw
            // ArrayIndexOutOfBoundsException.
            for (int metadata = 0; metadata < 6; metadata++) {
                if (key.equals("item.ItemPrimalArrow." + metadata + ".name")) {
                    sink.accept("item.thaumacontinuum.primal_arrow_" + ShardType.values()[metadata].material(), line.substring(equals + 1));
                }
            }
            // A prefix match keeps the old key, so every key that extends one of these three
            // death-message prefixes passes through with its own name.
            for (String attack : List.of("airarrow", "firearrow", "orderarrow")) {
                if (key.startsWith("death.attack." + attack)) {
                    sink.accept(key, line.substring(equals + 1));
                }
            }
            if (key.equals("tile.blockCosmeticSolid.4.name")) {
                sink.accept("block.thaumacontinuum.thaumium_block", line.substring(equals + 1));
            }
            if (key.equals("tile.blockCosmeticSolid.9.name")) {
                sink.accept("block.thaumacontinuum.golem_fetter", line.substring(equals + 1));
            }
            // Two legacy names carry no metadata and use a fixed key. Every other identity builds
            // item.<legacy>.<metadata>.name, so legacy L with metadata 2 matches "item.L.2.name"
            // and emits item.thaumacontinuum.<path>.
            for (GolemResources.Identity identity : GolemResources.identities()) {
                String oldKey = identity.legacy().equals("GolemBell") ? "item.GolemBell.name"
                        : identity.legacy().equals("ItemGolemCore") ? "item.ItemGolemCore.name"
                        : "item." + identity.legacy() + "." + identity.metadata() + ".name";
                if (key.equals(oldKey)) {
                    sink.accept("item.thaumacontinuum." + identity.path(), line.substring(equals + 1));
                }
            }
            // The golem-related entity names are plain renames into the entity namespace with
            // unchanged text.
            if (key.equals("entity.Thaumcraft.Golem.name")) {
                sink.accept("entity.thaumacontinuum.golem", line.substring(equals + 1));
            }
            if (key.equals("entity.Thaumcraft.Dart.name")) {
                sink.accept("entity.thaumacontinuum.golem_dart", line.substring(equals + 1));
            }
            if (key.equals("entity.Thaumcraft.GolemBobber.name")) {
                sink.accept("entity.thaumacontinuum.golem_bobber", line.substring(equals + 1));
            }
            if (key.equals("entity.Thaumcraft.TravelingTrunk.name")) {
                sink.accept("entity.thaumacontinuum.traveling_trunk", line.substring(equals + 1));
            }
            if (key.equals("item.TrunkSpawner.name")) {
                sink.accept("item.thaumacontinuum.traveling_trunk", line.substring(equals + 1));
            }
            if (key.equals("tile.blockChestHungry.name")) {
                sink.accept("block.thaumacontinuum.hungry_chest", line.substring(equals + 1));
            }
            // Trunk messages keep their old keys; only the trunk's entity, item and chest names
            // are renamed above.
            if (key.startsWith("entity.trunk.") || key.equals("item.TrunkSpawner.text.1")) {
                sink.accept(key, line.substring(equals + 1));
            }
            // "item.ItemGolemCore.name" also starts with "item.ItemGolemCore.", so besides any
            // rename from the identity loop it is emitted here unchanged as well.
            if (key.startsWith("golemblurb.") || key.startsWith("golemthreat.") || key.startsWith("item.ItemGolemCore.")
                    || key.startsWith("item.ItemGolemUpgrade.") || key.startsWith("item.ItemGolemDecoration.")
                    || key.equals("tc.adv") || key.equals("tc.markedloc")) {
                sink.accept(key, line.substring(equals + 1));
            }
            if (key.equals("item.ItemEldritchObject.1.name")) {
                sink.accept("item.thaumacontinuum.crimson_rites", line.substring(equals + 1));
            }
            if (key.equals("item.ItemSwordCrimson.name")) {
                sink.accept("item.thaumacontinuum.crimson_sword", line.substring(equals + 1));
            }
            // Each cultist armor constant supplies its legacy name for the key item.<legacy>.name
            // and its path for the new item key.
            for (CultistEquipment.Armor armor : CultistEquipment.Armor.values()) {
                if (key.equals("item." + armor.legacy + ".name")) {
                    sink.accept("item.thaumacontinuum." + armor.path, line.substring(equals + 1));
                }
            }
            if (key.equals("item.ItemEldritchObject.0.name")) {
                sink.accept("item.thaumacontinuum.eldritch_eye", line.substring(equals + 1));
            }
            // Element 1 is the legacy name and element 0 the new path. A legacy name starting with
            // "block" uses the tile. prefix and the block namespace, others use item., and only
            // blockCosmeticSolid adds ".5". So {p, blockCosmeticSolid} matches
            // "tile.blockCosmeticSolid.5.name" and emits block.thaumacontinuum.p, while {q, ItemQ}
            // matches "item.ItemQ.name" and emits item.thaumacontinuum.q.
            for (String[] identity : CleansingResources.IDENTITIES) {
                if (key.equals((identity[1].startsWith("block") ? "tile." : "item.") + identity[1] + (identity[1].equals("blockCosmeticSolid") ? ".5" : "") + ".name")) {
                    sink.accept((identity[1].startsWith("block") ? "block.thaumacontinuum." : "item.thaumacontinuum.") + identity[0], line.substring(equals + 1));
                }
            }
            // Rows longer than four elements take their legacy name from element 4 instead of
            // element 1; the new path is always element 0.
            for (String[] item : FortressResources.all()) {
                if (key.equals("item." + (item.length > 4 ? item[4] : item[1]) + ".name")) {
                    sink.accept("item.thaumacontinuum." + item[0], line.substring(equals + 1));
                }
            }
            // Element 2 is the metadata as a string, and "0" drops the segment: {p, blockX, "0"}
            // matches "tile.blockX.name", while {p, blockX, "3"} matches "tile.blockX.3.name".
            for (String[] device : UtilityDeviceResources.IDENTITIES) {
                if (key.equals("tile." + device[1] + (device[2].equals("0") ? "" : "." + device[2]) + ".name")) {
                    sink.accept("block.thaumacontinuum." + device[0], line.substring(equals + 1));
                }
            }
            // Unlike utility devices, lamp and bore keys always include the metadata segment, even
            // when it is "0".
            for (String[] lamp : ArcaneLampResources.IDENTITIES) {
                if (key.equals("tile." + lamp[1] + "." + lamp[2] + ".name")) {
                    sink.accept("block.thaumacontinuum." + lamp[0], line.substring(equals + 1));
                }
            }
            for (String[] bore : ArcaneBoreResources.IDENTITIES) {
                if (key.equals("tile." + bore[1] + "." + bore[2] + ".name")) {
                    sink.accept("block.thaumacontinuum." + bore[0], line.substring(equals + 1));
                }
            }
            // The elemental tools are single-item renames; the text is copied without change.
            if (key.equals("item.ItemPickaxeElemental.name")) {
                sink.accept("item.thaumacontinuum.elemental_pickaxe", line.substring(equals + 1));
            }
            if (key.equals("item.ItemHoeElemental.name")) {
                sink.accept("item.thaumacontinuum.elemental_hoe", line.substring(equals + 1));
            }
            if (key.equals("item.ItemAxeElemental.name")) {
                sink.accept("item.thaumacontinuum.elemental_axe", line.substring(equals + 1));
            }
            if (key.equals("item.ItemShovelElemental.name")) {
                sink.accept("item.thaumacontinuum.elemental_shovel", line.substring(equals + 1));
            }
            if (key.equals("item.ItemSwordElemental.name")) {
                sink.accept("item.thaumacontinuum.elemental_sword", line.substring(equals + 1));
            }
            // Fortress mask keys keep their names, and each one passes through on its own.
            if (key.startsWith("item.HelmetFortress.mask.")) {
                sink.accept(key, line.substring(equals + 1));
            }
            if (key.equals("item.ItemEldritchObject.2.name")) {
                sink.accept("item.thaumacontinuum.runed_tablet", line.substring(equals + 1));
            }
            if (key.equals("entity.Thaumcraft.CultistPortal.name")) {
                sink.accept("entity.thaumacontinuum.cultist_portal", line.substring(equals + 1));
            }
            if (key.equals("entity.Thaumcraft.Taintacle.name")) {
                sink.accept("entity.thaumacontinuum.taintacle", line.substring(equals + 1));
            }
            // Spawn-egg names come from the legacy entity name plus a suffix. The three excluded
            // paths get fixed egg names after the loop instead. The value is stripped first so a
            // trailing space is not kept before the suffix; the English suffix carries its own
            // leading space, and the Chinese suffix is appended directly.
            for (LegacyMobEggs.Entry entry : LegacyMobEggs.entries()) {
                if (!Set.of("eldritch_warden", "eldritch_golem", "cultist_leader").contains(entry.path())
                        && key.equals("entity.Thaumcraft." + entry.legacyName() + ".name")) {
                    sink.accept("item.thaumacontinuum." + entry.path() + "_spawn_egg",
                            line.substring(equals + 1).strip() + (chinese ? "\u5237\u602a\u86cb" : " Spawn Egg"));
                }
            }
            if (key.equals("entity.Thaumcraft.TaintacleTiny.name")) {
                sink.accept("entity.thaumacontinuum.taintacle_small", line.substring(equals + 1));
            }
            if (key.equals("entity.Thaumcraft.TaintacleGiant.name")) {
                sink.accept("entity.thaumacontinuum.taintacle_giant", line.substring(equals + 1));
            }
            if (key.equals("entity.Thaumcraft.CultistKnight.name")) {
                // Cultist, inhabited zombie and warden names rewrite %d to %s, so the argument
                // placeholder uses the same %s form as the rest of the output. Other entity names
                // keep their text as is.
                sink.accept("entity.thaumacontinuum.cultist_knight", line.substring(equals + 1).replace("%d", "%s"));
            }
            if (key.equals("entity.Thaumcraft.CultistCleric.name")) {
                sink.accept("entity.thaumacontinuum.cultist_cleric", line.substring(equals + 1).replace("%d", "%s"));
            }
            if (key.equals("entity.Thaumcraft.CultistLeader.name")) {
                sink.accept("entity.thaumacontinuum.cultist_leader", line.substring(equals + 1).replace("%d", "%s"));
            }
            // These single entities emit both the entity name and an egg name from the same text.
            // Here the value is not stripped before the suffix is added, unlike the LegacyMobEggs
            // rule.
            if (key.equals("entity.Thaumcraft.BrainyZombie.name")) {
                sink.accept("entity.thaumacontinuum.brainy_zombie", line.substring(equals + 1));
                sink.accept("item.thaumacontinuum.brainy_zombie_spawn_egg", line.substring(equals + 1) + (chinese ? "\u5237\u602a\u86cb" : " Spawn Egg"));
            }
            if (key.equals("entity.Thaumcraft.GiantBrainyZombie.name")) {
                sink.accept("entity.thaumacontinuum.giant_brainy_zombie", line.substring(equals + 1));
                sink.accept("item.thaumacontinuum.giant_brainy_zombie_spawn_egg", line.substring(equals + 1) + (chinese ? "\u5237\u602a\u86cb" : " Spawn Egg"));
            }
            if (key.equals("entity.Thaumcraft.Wisp.name")) {
                sink.accept("entity.thaumacontinuum.wisp", line.substring(equals + 1));
                sink.accept("item.thaumacontinuum.wisp_spawn_egg", line.substring(equals + 1) + (chinese ? "\u5237\u602a\u86cb" : " Spawn Egg"));
            }
            if (key.equals("entity.Thaumcraft.InhabitedZombie.name")) {
                sink.accept("entity.thaumacontinuum.inhabited_zombie", line.substring(equals + 1).replace("%d", "%s"));
            }
            if (key.equals("entity.Thaumcraft.EldritchGolem.name")) {
                sink.accept("entity.thaumacontinuum.eldritch_golem", line.substring(equals + 1));
            }
            // Champion modifier texts pass through under their old keys.
            if (key.startsWith("champion.mod.")) {
                sink.accept(key, line.substring(equals + 1));
            }
            if (key.equals("entity.Thaumcraft.EldritchWarden.name")) {
                sink.accept("entity.thaumacontinuum.eldritch_warden", line.substring(equals + 1).replace("%d", "%s"));
            }
            if (key.equals("entity.Thaumcraft.EldritchGuardian.name")) {
                sink.accept("entity.thaumacontinuum.eldritch_guardian", line.substring(equals + 1));
            }
            if (key.equals("entity.Thaumcraft.EldritchOrb.name")) {
                sink.accept("entity.thaumacontinuum.eldritch_orb", line.substring(equals + 1));
            }
            if (key.equals("entity.Thaumcraft.EldritchCrab.name")) {
                sink.accept("entity.thaumacontinuum.eldritch_crab", line.substring(equals + 1));
            }
            // Array position equals legacy metadata, so "tile.blockEldritch.3.name" emits
            // eldritch_cap. The array length bounds the loop, so metadata 11 and up match nothing.
            String[] eldritch = { "eldritch_altar", "eldritch_obelisk", "eldritch_obelisk_segment", "eldritch_cap",
                "eldritch_glowing_stone", "eldritch_glyphed_stone", "eldritch_carved_stone", "eldritch_door_frame", "eldritch_lock",
                "eldritch_crab_spawner", "eldritch_rune_trap" };
            for (int metadata = 0; metadata < eldritch.length; metadata++) {
                if (key.equals("tile.blockEldritch." + metadata + ".name")) {
                    sink.accept("block.thaumacontinuum." + eldritch[metadata], line.substring(equals + 1));
                }
            }
            // Ore metadata 0 to 7 is passed to LegacyOreNames.path to get the block path.
            for (int metadata = 0; metadata < 8; metadata++) {
                if (key.equals("tile.blockCustomOre." + metadata + ".name")) {
                    sink.accept("block.thaumacontinuum." + LegacyOreNames.path(metadata), line.substring(equals + 1));
                }
            }
            // Metadata 0 fills two blocks, a totem and a node totem, with the same text.
            if (key.equals("tile.blockCosmeticSolid.0.name")) {
                sink.accept("block.thaumacontinuum.obsidian_totem", line.substring(equals + 1));
                sink.accept("block.thaumacontinuum.obsidian_node_totem", line.substring(equals + 1));
            }
            if (key.equals("tile.blockCosmeticSolid.1.name")) {
                sink.accept("block.thaumacontinuum.obsidian_tile", line.substring(equals + 1));
            }
            if (key.equals("tile.blockCrystal.7.name")) {
                sink.accept("block.thaumacontinuum.eldritch_crystal", line.substring(equals + 1));
            }
            if (key.equals("item.ItemEldritchObject.4.name")) {
                sink.accept("item.thaumacontinuum.obelisk_placer", line.substring(equals + 1));
            }
            if (key.equals("entity.Thaumcraft.MindSpider.name")) {
                sink.accept("entity.thaumacontinuum.mind_spider", line.substring(equals + 1));
            }
            // These names begin at cosmetic-solid metadata 11, so 11 maps to eldritch_stone and 15
            // to eldritch_pedestal_stone.
            String[] eldritchStone = { "eldritch_stone", "eldritch_rock", "eldritch_stone_nonspawning",
                "eldritch_crust", "eldritch_pedestal_stone" };
            for (int metadata = 0; metadata < eldritchStone.length; metadata++) {
                if (key.equals("tile.blockCosmeticSolid." + (11 + metadata) + ".name")) {
                    sink.accept("block.thaumacontinuum." + eldritchStone[metadata], line.substring(equals + 1));
                }
            }
            if (key.equals("tile.blockStairsEldritch.name")) {
                sink.accept("block.thaumacontinuum.eldritch_stairs", line.substring(equals + 1));
            }
            if (key.equals("tile.blockCosmeticSlabStone.eldritch.name")) {
                sink.accept("block.thaumacontinuum.eldritch_slab", line.substring(equals + 1));
            }
            // false selects the urn key and true the crate key. A matching line fills three rarity
            // variants 0 to 2 with identical text, so an urn line emits loot_urn_0, loot_urn_1 and
            // loot_urn_2.
            for (boolean crate : new boolean[] { false, true }) {
                if (key.equals(crate ? "tile.blockLootCrate.name" : "tile.blockLootUrn.name")) {
                    for (int rarity = 0; rarity < 3; rarity++) {
                        sink.accept("block.thaumacontinuum.loot_" + (crate ? "crate_" : "urn_") + rarity, line.substring(equals + 1));
                    }
                }
            }
            // blockCustomPlant keys are also checked by the sapling loop and the ethereal bloom
            // rule. A metadata claimed by more than one rule therefore emits under each target.
            for (MagicalPlantBlock.Kind kind : MagicalPlantBlock.Kind.values()) {
                if (key.equals("tile.blockCustomPlant." + kind.metadata + ".name")) {
                    sink.accept("block.thaumacontinuum." + kind.path, line.substring(equals + 1));
                }
            }
            // Metadata 0 is greatwood and 1 is silverwood. Planks come from blockWoodenDevice 6
            // and 7 (metadata plus 6), saplings from blockCustomPlant 0 and 1, and stairs from the
            // capitalised tree name.
            for (int metadata = 0; metadata < 2; metadata++) {
                String tree = metadata == 0 ? "greatwood" : "silverwood";
                if (key.equals("tile.blockWoodenDevice." + (metadata + 6) + ".name")) {
                    sink.accept("block.thaumacontinuum." + tree + "_planks", line.substring(equals + 1));
                }
                if (key.equals("tile.blockCosmeticSlabWood." + tree + ".name")) {
                    sink.accept("block.thaumacontinuum." + tree + "_slab", line.substring(equals + 1));
                }
                if (key.equals("tile.blockStairs" + (metadata == 0 ? "Greatwood" : "Silverwood") + ".name")) {
                    sink.accept("block.thaumacontinuum." + tree + "_stairs", line.substring(equals + 1));
                }
                if (key.equals("tile.blockMagicalLog." + tree + ".name")) {
                    sink.accept("block.thaumacontinuum." + tree + "_log", line.substring(equals + 1));
                }
                if (key.equals("tile.blockMagicalLeaves." + tree + ".name")) {
                    sink.accept("block.thaumacontinuum." + tree + "_leaves", line.substring(equals + 1));
                }
                if (key.equals("tile.blockCustomPlant." + metadata + ".name")) {
                    sink.accept("block.thaumacontinuum." + tree + "_sapling", line.substring(equals + 1));
                }
            }
            // Runic baubles build item.<legacy>.<metadata>.name from each constant's own legacy
            // name and metadata.
            for (RunicBaubleType type : RunicBaubleType.values()) {
                if (key.equals("item." + type.legacy() + "." + type.metadata() + ".name")) {
                    sink.accept("item.thaumacontinuum." + type.path(), line.substring(equals + 1));
                }
            }
            // Crystal clusters use each shard's metadata; blockCrystal.7 is mapped to
            // eldritch_crystal by a separate rule above.
            for (ShardType type : ShardType.values()) {
                if (key.equals("tile.blockCrystal." + type.metadata() + ".name")) {
                    sink.accept("block.thaumacontinuum." + type.crystalClusterPath(), line.substring(equals + 1));
                }
            }
            // The second emission of item.runic.charge, this time under its own key; the attribute
            // rename near the top has already run for this line.
            if (key.equals("item.runic.charge")) {
                sink.accept(key, line.substring(equals + 1));
            }
            if (key.equals("item.ItemResonator.name")) {
                sink.accept("item.thaumacontinuum.essentia_resonator", line.substring(equals + 1));
            }
            // Anything beginning with tc.resonator passes through, which covers every key that
            // extends that prefix.
            if (key.startsWith("tc.resonator")) {
                sink.accept(key, line.substring(equals + 1));
            }
            if (key.equals("potion.visexhaust")) {
                sink.accept("effect.thaumacontinuum.vis_exhaust", line.substring(equals + 1));
            }
            // Metal-device metadata numbers are mapped one by one here and further down, each to
            // its own block.
            if (key.equals("tile.blockMetalDevice.0.name")) {
                sink.accept("block.thaumacontinuum.crucible", line.substring(equals + 1));
            }
            if (key.equals("tile.blockMetalDevice.1.name")) {
                sink.accept("block.thaumacontinuum.alembic", line.substring(equals + 1));
            }
            if (key.equals("tile.blockEssentiaReservoir.name")) {
                sink.accept("block.thaumacontinuum.essentia_reservoir", line.substring(equals + 1));
            }
            if (key.equals("tile.blockMirror.0.name")) {
                sink.accept("block.thaumacontinuum.item_mirror", line.substring(equals + 1));
            }
            if (key.equals("item.HandMirror.name")) {
                sink.accept("item.thaumacontinuum.hand_mirror", line.substring(equals + 1));
            }
            if (key.startsWith("tc.handmirror")) {
                sink.accept(key, line.substring(equals + 1));
            }
            if (key.equals("tile.blockMirror.6.name")) {
                sink.accept("block.thaumacontinuum.essentia_mirror", line.substring(equals + 1));
            }
            if (key.equals("tile.blockArcaneFurnace.name")) {
                sink.accept("block.thaumacontinuum.infernal_furnace", line.substring(equals + 1));
            }
            if (key.equals("tile.blockMetalDevice.9.name")) {
                sink.accept("block.thaumacontinuum.alchemical_construct", line.substring(equals + 1));
            }
            if (key.equals("tile.blockCosmeticOpaque.2.name")) {
                sink.accept("block.thaumacontinuum.warded_glass", line.substring(equals + 1));
            }
            // The base pech name feeds both the entity and its egg. The .1 and .2 variants keep
            // their numeric suffix as part of the new entity key.
            if (key.equals("entity.Thaumcraft.Pech.name")) {
                sink.accept("entity.thaumacontinuum.pech", line.substring(equals + 1));
                sink.accept("item.thaumacontinuum.pech_spawn_egg", line.substring(equals + 1) + (chinese ? "\u5237\u602a\u86cb" : " Spawn Egg"));
            }
            if (key.equals("entity.Thaumcraft.Pech.1.name")) {
                sink.accept("entity.thaumacontinuum.pech.1", line.substring(equals + 1));
            }
            if (key.equals("entity.Thaumcraft.Pech.2.name")) {
                sink.accept("entity.thaumacontinuum.pech.2", line.substring(equals + 1));
            }
            // Sixteen candle colours keep their index as the suffix, so "tile.blockCandle.14.name"
            // emits tallow_candle_14.
            for (int color = 0; color < 16; color++) {
                if (key.equals("tile.blockCandle." + color + ".name")) {
                    sink.accept("block.thaumacontinuum.tallow_candle_" + color, line.substring(equals + 1));
                }
            }
            // The door's item name also serves as the block name, so both namespaces get the same
            // text.
            if (key.equals("item.ItemArcaneDoor.name")) {
                sink.accept("block.thaumacontinuum.arcane_door", line.substring(equals + 1));
                sink.accept("item.thaumacontinuum.arcane_door", line.substring(equals + 1));
            }
            if (key.equals("item.ArcaneDoorKey.0.name")) {
                sink.accept("item.thaumacontinuum.iron_key", line.substring(equals + 1));
            }
            if (key.equals("item.ArcaneDoorKey.1.name")) {
                sink.accept("item.thaumacontinuum.gold_key", line.substring(equals + 1));
            }
            // Key messages pass through; the two key items are renamed just above.
            if (key.startsWith("tc.key")) {
                sink.accept(key, line.substring(equals + 1));
            }
            if (key.equals("tile.blockWoodenDevice.2.name")) {
                sink.accept("block.thaumacontinuum.arcane_pressure_plate", line.substring(equals + 1));
            }
            if (key.equals("tile.blockMetalDevice.3.name")) {
                sink.accept("block.thaumacontinuum.advanced_alchemical_construct", line.substring(equals + 1));
            }
            if (key.equals("tile.blockAlchemyFurnace.name")) {
                sink.accept("block.thaumacontinuum.advanced_alchemy_furnace", line.substring(equals + 1));
            }
            if (key.equals("tile.blockMetalDevice.10.name")) {
                sink.accept("block.thaumacontinuum.thaumatorium", line.substring(equals + 1));
            }
            if (key.equals("tile.blockMetalDevice.12.name")) {
                sink.accept("block.thaumacontinuum.mnemonic_matrix", line.substring(equals + 1));
            }
            // Tube metadata 0, 1 and 3 to 6 come from this map; 2 and 7 are mapped further down as
            // the centrifuge and crystallizer. Map.of order is unspecified, but only one entry can
            // equal a given key.
            Map<Integer, String> tubes = Map.of(0, "essentia_tube", 1, "essentia_valve", 3, "essentia_filter", 4, "essentia_buffer", 5, "essentia_restrictor", 6, "essentia_oneway");
            for (Map.Entry<Integer, String> entry : tubes.entrySet()) {
                if (key.equals("tile.blockTube." + entry.getKey() + ".name")) {
                    sink.accept("block.thaumacontinuum." + entry.getValue(), line.substring(equals + 1));
                }
            }
            if (key.equals("tile.blockStoneDevice.0.name")) {
                sink.accept("block.thaumacontinuum.alchemy_furnace", line.substring(equals + 1));
            }
            // The alchemy furnace container title and all alembic messages keep their old keys.
            if (key.equals("container.alchemyfurnace") || key.startsWith("tile.alembic.msg.")) {
                sink.accept(key, line.substring(equals + 1));
            }
            if (key.equals("tile.blockWoodenDevice.0.name")) {
                sink.accept("block.thaumacontinuum.bellows", line.substring(equals + 1));
            }
            if (key.equals("tile.blockJar.1.name")) {
                sink.accept("block.thaumacontinuum.brain_jar", line.substring(equals + 1));
            }
            if (key.equals("tile.blockJar.2.name")) {
                sink.accept("block.thaumacontinuum.node_jar", line.substring(equals + 1));
            }
            if (key.equals("tile.blockJar.0.name")) {
                sink.accept("block.thaumacontinuum.essentia_jar", line.substring(equals + 1));
            }
            if (key.equals("tile.blockJar.3.name")) {
                sink.accept("block.thaumacontinuum.void_jar", line.substring(equals + 1));
            }
            // Phial metadata 0 is the empty phial and 1 the filled one; each gets its own item
            // key.
            if (key.equals("item.ItemEssence.0.name")) {
                sink.accept("item.thaumacontinuum.empty_phial", line.substring(equals + 1));
            }
            if (key.equals("item.ItemEssence.1.name")) {
                sink.accept("item.thaumacontinuum.essentia_phial", line.substring(equals + 1));
            }
            if (key.equals("item.ItemResource.13.name")) {
                sink.accept("item.thaumacontinuum.jar_label", line.substring(equals + 1));
            }
            if (key.equals("item.ItemResource.0.name")) {
                sink.accept("item.thaumacontinuum.alumentum", line.substring(equals + 1));
            }
            if (key.equals("item.BlockJarFilledItem.name")) {
                sink.accept("item.thaumacontinuum.filled_essentia_jar", line.substring(equals + 1));
            }
            if (key.equals("item.BlockJarFilledItem.void.name")) {
                sink.accept("item.thaumacontinuum.filled_void_jar", line.substring(equals + 1));
            }
            if (key.equals("tile.blockStoneDevice.1.name")) {
                sink.accept("block.thaumacontinuum.arcane_pedestal", line.substring(equals + 1));
            }
            if (key.equals("tile.blockStoneDevice.2.name")) {
                sink.accept("block.thaumacontinuum.infusion_matrix", line.substring(equals + 1));
            }
            if (key.equals("tile.blockStoneDevice.3.name")) {
                sink.accept("block.thaumacontinuum.infusion_pillar", line.substring(equals + 1));
            }
            if (key.equals("tile.blockStoneDevice.4.name")) {
                sink.accept("block.thaumacontinuum.infusion_pillar_top", line.substring(equals + 1));
            }
            if (key.equals("container.pedestal")) {
                sink.accept(key, line.substring(equals + 1));
            }
            // Taint metadata 0 to 2 map to three separate blocks. Fibres are handled next, with
            // metadata 0 kept as a block.
            if (key.equals("tile.blockTaint.0.name")) {
                sink.accept("block.thaumacontinuum.taint_crust", line.substring(equals + 1));
            }
            if (key.equals("tile.blockTaint.1.name")) {
                sink.accept("block.thaumacontinuum.taint_soil", line.substring(equals + 1));
            }
            if (key.equals("tile.blockTaint.2.name")) {
                sink.accept("block.thaumacontinuum.flesh_block", line.substring(equals + 1));
            }
            if (key.equals("tile.blockTaintFibres.0.name")) {
                sink.accept("block.thaumacontinuum.taint_fibres", line.substring(equals + 1));
            }
            // Fibres 1 to 4 index the array at fibre minus 1, so "tile.blockTaintFibres.3.name"
            // emits taint_spore_stalk. Unlike fibre 0, these go to the item namespace.
            for (int fibre = 1; fibre <= 4; fibre++) {
                if (key.equals("tile.blockTaintFibres." + fibre + ".name")) {
                    sink.accept("item.thaumacontinuum." + new String[] { "taint_grass", "taint_plant", "taint_spore_stalk", "taint_spore_stalk_mature" }[fibre - 1], line.substring(equals + 1));
                }
            }
            if (key.equals("tile.blockFluxGas.name")) {
                sink.accept("block.thaumacontinuum.flux_gas", line.substring(equals + 1));
            }
            if (key.equals("tile.blockFluidDeath.name")) {
                sink.accept("block.thaumacontinuum.liquid_death", line.substring(equals + 1));
            }
            if (key.equals("item.ItemBucketPure.name")) {
                sink.accept("item.thaumacontinuum.purifying_water_bucket", line.substring(equals + 1));
            }
            if (key.equals("item.ItemBucketDeath.name")) {
                sink.accept("item.thaumacontinuum.liquid_death_bucket", line.substring(equals + 1));
            }
            if (key.equals("item.ItemBottleTaint.name")) {
                sink.accept("item.thaumacontinuum.taint_bottle", line.substring(equals + 1));
            }
            if (key.equals("tile.blockCustomPlant.4.name")) {
                sink.accept("block.thaumacontinuum.ethereal_bloom", line.substring(equals + 1));
            }
            if (key.equals("tile.blockTube.2.name")) {
                sink.accept("block.thaumacontinuum.alchemy_centrifuge", line.substring(equals + 1));
            }
            if (key.equals("tile.blockTube.7.name")) {
                sink.accept("block.thaumacontinuum.essentia_crystallizer", line.substring(equals + 1));
            }
            if (key.equals("item.ItemCrystalEssence.name")) {
                sink.accept("item.thaumacontinuum.essence_crystal", line.substring(equals + 1));
            }
            if (key.startsWith("death.attack.dissolve")) {
                sink.accept(key, line.substring(equals + 1));
            }
            if (key.equals("tile.blockFluxGoo.name")) {
                sink.accept("block.thaumacontinuum.flux_goo", line.substring(equals + 1));
            }
            if (key.equals("potion.fluxtaint")) {
                sink.accept("effect.thaumacontinuum.flux_taint", line.substring(equals + 1));
            }
            // The item poison message and all taint death messages pass through under their old
            // keys.
            if (key.equals("tc.taint_item_poison") || key.startsWith("death.attack.taint")) {
                sink.accept(key, line.substring(equals + 1));
            }
            if (key.equals("entity.Thaumcraft.ThaumSlime.name")) {
                sink.accept("entity.thaumacontinuum.thaumic_slime", line.substring(equals + 1));
            }
            // Each pair is a legacy entity name and a new path. The swarmer becomes the taint
            // hive, and both pairs emit an entity name and an egg name.
            for (String[] entry : new String[][] { { "TaintSwarmer", "taint_hive" }, { "TaintSwarm", "taint_swarm" } }) {
                if (key.equals("entity.Thaumcraft." + entry[0] + ".name")) {
                    sink.accept("entity.thaumacontinuum." + entry[1], line.substring(equals + 1));
                    sink.accept("item.thaumacontinuum." + entry[1] + "_spawn_egg", line.substring(equals + 1) + (chinese ? "\u5237\u602a\u86cb" : " Spawn Egg"));
                }
            }
            // Every tainted animal kind emits its entity name and an egg name built from its
            // legacy name and its id().
            for (TaintedAnimalEntity.Kind kind : TaintedAnimalEntity.Kind.values()) {
                if (key.equals("entity.Thaumcraft." + kind.legacy + ".name")) {
                    sink.accept("entity.thaumacontinuum." + kind.id(), line.substring(equals + 1));
                    sink.accept("item.thaumacontinuum." + kind.id() + "_spawn_egg", line.substring(equals + 1) + (chinese ? "\u5237\u602a\u86cb" : " Spawn Egg"));
                }
            }
            if (key.equals("entity.Thaumcraft.TaintSpider.name")) {
                sink.accept("entity.thaumacontinuum.taint_spider", line.substring(equals + 1));
            }
            if (key.equals("entity.Thaumcraft.TaintSpore.name")) {
                sink.accept("entity.thaumacontinuum.taint_spore", line.substring(equals + 1));
            }
            if (key.equals("item.ItemResource.11.name")) {
                sink.accept("item.thaumacontinuum.tainted_goo", line.substring(equals + 1));
            }
            if (key.equals("item.ItemResource.12.name")) {
                sink.accept("item.thaumacontinuum.tainted_tendril", line.substring(equals + 1));
            }
            if (key.equals("potion.infvisexhaust")) {
                sink.accept("effect.thaumacontinuum.infectious_vis_exhaust", line.substring(equals + 1));
            }
            // Legacy potion names map to effect ids through this table; a key matches at most one
            // entry.
            for (Map.Entry<String, String> entry : Map.of("unhunger", "unnatural_hunger", "warpward", "warp_ward", "deathgaze", "death_gaze", "blurred", "blurred_vision", "sunscorned", "sun_scorned", "thaumarhia", "thaumarhia").entrySet()) {
                if (key.equals("potion." + entry.getKey())) {
                    sink.accept("effect.thaumacontinuum." + entry.getValue(), line.substring(equals + 1));
                }
            }
            // Both enchantments are renamed here and are also on the final whitelist, so each is
            // emitted under its new key and under its old key.
            if (key.equals("enchantment.repair")) {
                sink.accept("enchantment.thaumacontinuum.repair", line.substring(equals + 1));
            }
            if (key.equals("enchantment.haste")) {
                sink.accept("enchantment.thaumacontinuum.haste", line.substring(equals + 1));
            }
            if (key.equals("item.ItemGoggles.name")) {
                sink.accept("item.thaumacontinuum.goggles", line.substring(equals + 1));
            }
            if (key.equals("item.ItemChestplateRobe.name")) {
                sink.accept("item.thaumacontinuum.robe_chest", line.substring(equals + 1));
            }
            if (key.equals("item.ItemLeggingsRobe.name")) {
                sink.accept("item.thaumacontinuum.robe_legs", line.substring(equals + 1));
            }
            if (key.equals("item.ItemBootsRobe.name")) {
                sink.accept("item.thaumacontinuum.robe_boots", line.substring(equals + 1));
            }
            if (key.equals("tc.visdiscount")) {
                sink.accept(key, line.substring(equals + 1));
            }
            // A single lookup handles these block renames: containsKey chooses the case and get
            // supplies the path.
            Map<String, String> machines = Map.of("tile.blockMetalDevice.14.name", "vis_relay", "tile.blockMetalDevice.2.name", "workbench_charger", "tile.blockStoneDevice.9.name", "node_stabilizer", "tile.blockStoneDevice.10.name", "advanced_node_stabilizer", "tile.blockStoneDevice.11.name", "node_converter", "tile.blockStoneDevice.13.name", "focal_manipulator", "tile.blockCosmeticSolid.6.name", "arcane_stone", "tile.blockCosmeticSolid.7.name", "arcane_stone_bricks", "tile.blockStairsArcaneStone.name", "arcane_stone_stairs", "tile.blockCosmeticSlabStone.arcane.name", "arcane_stone_slab");
            if (machines.containsKey(key)) {
                sink.accept("block.thaumacontinuum." + machines.get(key), line.substring(equals + 1));
            }
            if (key.equals("tile.blockStoneDevice.5.name")) {
                sink.accept("block.thaumacontinuum.wand_pedestal", line.substring(equals + 1));
            }
            if (key.equals("tile.blockStoneDevice.8.name")) {
                sink.accept("block.thaumacontinuum.wand_pedestal_focus", line.substring(equals + 1));
            }
            // Wand table, focus upgrade and node texts keep their old keys, and prefix matching
            // covers every key that extends them.
            if (key.startsWith("wandtable.text")) {
                sink.accept(key, line.substring(equals + 1));
            }
            if (key.startsWith("focus.upgrade.")) {
                sink.accept(key, line.substring(equals + 1));
            }
            if (key.startsWith("nodetype.") || key.startsWith("nodemod.")) {
                sink.accept(key, line.substring(equals + 1));
            }
            if (key.equals("item.FocusPouch.name")) {
                sink.accept("item.thaumacontinuum.focus_pouch", line.substring(equals + 1));
            }
            if (key.equals("item.FocusShock.name")) {
                sink.accept("item.thaumacontinuum.focus_shock", line.substring(equals + 1));
            }
            if (key.equals("item.FocusFire.name")) {
                sink.accept("item.thaumacontinuum.focus_fire", line.substring(equals + 1));
            }
            if (key.equals("item.FocusFrost.name")) {
                sink.accept("item.thaumacontinuum.focus_frost", line.substring(equals + 1));
            }
            if (key.equals("item.FocusExcavation.name")) {
                sink.accept("item.thaumacontinuum.focus_excavation", line.substring(equals + 1));
            }
            if (key.equals("item.FocusPech.name")) {
                sink.accept("item.thaumacontinuum.focus_pech", line.substring(equals + 1));
            }
            if (key.equals("item.FocusPortableHole.name")) {
                sink.accept("item.thaumacontinuum.focus_portable_hole", line.substring(equals + 1));
            }
            if (key.equals("item.FocusTrade.name")) {
                sink.accept("item.thaumacontinuum.focus_trade", line.substring(equals + 1));
            }
            if (key.equals("item.FocusWarding.name")) {
                sink.accept("item.thaumacontinuum.focus_warding", line.substring(equals + 1));
            }
            if (key.equals("item.FocusHellbat.name")) {
                sink.accept("item.thaumacontinuum.focus_hellbat", line.substring(equals + 1));
            }
            if (key.equals("item.FocusPrimal.name")) {
                sink.accept("item.thaumacontinuum.focus_primal", line.substring(equals + 1));
            }
            if (key.equals("entity.Thaumcraft.Firebat.name")) {
                sink.accept("entity.thaumacontinuum.fire_bat", line.substring(equals + 1));
            }
            if (key.equals("item.ItemResource.15.name")) {
                sink.accept("item.thaumacontinuum.primal_charm", line.substring(equals + 1));
            }
            if (key.equals("item.ItemWispEssence.name")) {
                sink.accept("item.thaumacontinuum.wisp_essence", line.substring(equals + 1));
            }
            // The legacy nitor entry is an item key, but its text is sent to the block namespace.
            if (key.equals("item.ItemResource.1.name")) {
                sink.accept("block.thaumacontinuum.nitor", line.substring(equals + 1));
            }
            if (key.equals("item.ItemAmuletVis.0.name")) {
                sink.accept("item.thaumacontinuum.lesser_vis_amulet", line.substring(equals + 1));
            }
            if (key.equals("item.ItemAmuletVis.1.name")) {
                sink.accept("item.thaumacontinuum.vis_amulet", line.substring(equals + 1));
            }
            if (key.equals("item.ItemAmuletVis.text")) {
                sink.accept(key, line.substring(equals + 1));
            }
            if (key.startsWith("tc.primalcharm.")) {
                sink.accept(key, line.substring(equals + 1));
            }
            // container.arcaneworkbench passes through here, and the alias table also sends the
            // text of tile.blockTable.15.name to this same key. The sink can therefore get the key
            // twice with different text; which one ends up used depends on the sink and the order
            // of the index.
            if (key.equals("container.arcaneworkbench")) {
                sink.accept(key, line.substring(equals + 1));
            }
            if (key.equals("item.ItemSanityChecker.name")) {
                sink.accept("item.thaumacontinuum.sanity_checker", line.substring(equals + 1));
            }
            if (key.equals("item.ItemCompassStone.name")) {
                sink.accept("item.thaumacontinuum.sinister_stone", line.substring(equals + 1));
            }
            if (key.equals("tile.blockCosmeticSolid.2.name")) {
                sink.accept("block.thaumacontinuum.travel_paving_stone", line.substring(equals + 1));
            }
            if (key.equals("tile.blockCosmeticSolid.3.name")) {
                sink.accept("block.thaumacontinuum.warding_paving_stone", line.substring(equals + 1));
            }
            if (key.startsWith("text.spa.mix.")) {
                sink.accept(key, line.substring(equals + 1));
            }
            if (key.equals("tile.blockMetalDevice.5.name")) {
                sink.accept("block.thaumacontinuum.metal_grate", line.substring(equals + 1));
            }
            if (key.equals("tile.blockStoneDevice.12.name")) {
                sink.accept("block.thaumacontinuum.arcane_spa", line.substring(equals + 1));
            }
            if (key.equals("tile.blockStoneDevice.14.name")) {
                sink.accept("block.thaumacontinuum.flux_scrubber", line.substring(equals + 1));
            }
            if (key.equals("tile.blockTable.14.name")) {
                sink.accept("block.thaumacontinuum.deconstruction_table", line.substring(equals + 1));
            }
            if (key.equals("tile.blockTable.15.name")) {
                sink.accept("block.thaumacontinuum.arcane_workbench", line.substring(equals + 1));
            }
            // Wand components build item.<legacyItem>.<metadata>.name, so caps, rods and similar
            // parts each map to their own path.
            for (WandComponent component : WandComponent.all()) {
                if (key.equals("item." + component.legacyItem() + "." + component.metadata() + ".name")) {
                    sink.accept("item.thaumacontinuum." + component.path(), line.substring(equals + 1));
                }
            }
            // The named markers become positional placeholders. For example, "%ROD with %CAP"
            // becomes "%2$s with %1$s", so callers must pass cap, rod and object in that order
            // whatever order the text uses. Text with none of the markers is unchanged.
            if (key.startsWith("item.Wand.") || key.equals("item.capacity.text") || key.startsWith("tc.vis.") || key.startsWith("item.Focus.cost")) {
                sink.accept(key, line.substring(equals + 1).replace("%CAP", "%1$s").replace("%ROD", "%2$s").replace("%OBJ", "%3$s"));
            }
            if (key.equals("item.ItemZombieBrain.name")) {
                sink.accept("item.thaumacontinuum.zombie_brain", line.substring(equals + 1));
            }
            for (ThaumiumToolType type : ThaumiumToolType.values()) {
                if (key.equals("item." + type.legacyName() + ".name")) {
                    sink.accept("item.thaumacontinuum." + type.path(), line.substring(equals + 1));
                }
            }
            for (ThaumiumArmorType type : ThaumiumArmorType.values()) {
                if (key.equals("item." + type.legacyName() + ".name")) {
                    sink.accept("item.thaumacontinuum." + type.path(), line.substring(equals + 1));
                }
            }
            if (key.equals("tc.discount")) {
                sink.accept(key, line.substring(equals + 1));
            }
            if (key.equals("enchantment.special.sapless")) {
                sink.accept(key, line.substring(equals + 1));
            }
            // The second emission of item.warping, under its own key, after the attribute rename
            // near the top.
            if (key.equals("item.warping")) {
                sink.accept(key, line.substring(equals + 1));
            }
            if (key.equals("tc.lootbag")) {
                sink.accept(key, line.substring(equals + 1));
            }
            // Loot bag kinds map item.ItemLootBag.<metadata>.name to each kind's path.
            for (LootBagItem.Kind kind : LootBagItem.Kind.values()) {
                if (key.equals("item.ItemLootBag." + kind.metadata + ".name")) {
                    sink.accept("item.thaumacontinuum." + kind.path, line.substring(equals + 1));
                }
            }
            if (key.equals("item.ItemEldritchObject.3.name")) {
                sink.accept("item.thaumacontinuum.primordial_pearl", line.substring(equals + 1));
            }
            // The bean's text names both the item and the pod block.
            if (key.equals("item.ItemManaBean.name")) {
                sink.accept("item.thaumacontinuum.mana_bean", line.substring(equals + 1));
                sink.accept("block.thaumacontinuum.mana_pod", line.substring(equals + 1));
            }
            // Eldritch object texts, boss, warp and the two tc messages keep their old keys.
            if (key.startsWith("item.ItemEldritchObject.text.") || key.startsWith("tc.boss.") || key.startsWith("warp.text.")
                    || key.equals("tc.removewarpsticky") || key.equals("tc.break.fly")) {
                sink.accept(key, line.substring(equals + 1));
            }
            for (VoidEquipment.Tool type : VoidEquipment.Tool.values()) {
                if (key.equals("item." + type.legacyName + ".name")) {
                    sink.accept("item.thaumacontinuum." + type.path, line.substring(equals + 1));
                }
            }
            for (VoidEquipment.Armor type : VoidEquipment.Armor.values()) {
                if (key.equals("item." + type.legacyName + ".name")) {
                    sink.accept("item.thaumacontinuum." + type.path, line.substring(equals + 1));
                }
            }
            // One template line fills every elemental ring. %TYPE is replaced by the display name
            // of a newly created definition for each type, so the text "Ring of %TYPE" and display
            // name D give "Ring of D". The definitions are created each time this key is
            // processed.
            if (key.equals("item.ItemBaubleBlanks.3.name")) {
                for (ElementalRingType type : ElementalRingType.values()) {
                    sink.accept("item.thaumacontinuum." + type.path(), line.substring(equals + 1).replace("%TYPE", type.definition().create().displayName()));
                }
            }
            // Mundane baubles read the same ItemBaubleBlanks keys by metadata. Metadata 3 is also
            // the ring template above, so that key feeds both rules.
            for (MundaneBaubleType type : MundaneBaubleType.values()) {
                if (key.equals("item.ItemBaubleBlanks." + type.metadata() + ".name")) {
                    sink.accept("item.thaumacontinuum." + type.path(), line.substring(equals + 1));
                }
            }
            for (FoodType type : FoodType.values()) {
                if (key.equals("item." + type.legacyName() + ".name")) {
                    sink.accept("item.thaumacontinuum." + type.path(), line.substring(equals + 1));
                }
            }
            if (key.equals("tc.addwarptemp")) {
                sink.accept(key, line.substring(equals + 1));
            }
            // Cluster and nugget types both match item.ItemNugget.<metadata>, each through the
            // metadata of its own constants.
            for (ClusterType type : ClusterType.values()) {
                if (key.equals("item.ItemNugget." + type.metadata() + ".name")) {
                    sink.accept("item.thaumacontinuum." + type.path(), line.substring(equals + 1));
                }
            }
            for (NuggetType type : NuggetType.values()) {
                if (key.equals("item.ItemNugget." + type.metadata() + ".name")) {
                    sink.accept("item.thaumacontinuum." + type.path(), line.substring(equals + 1));
                }
            }
            for (MaterialType type : MaterialType.values()) {
                // GOLD_COIN is skipped even when a key with its metadata is present; every other
                // material maps by metadata.
                if (type != MaterialType.GOLD_COIN && key.equals("item.ItemResource." + type.metadata() + ".name")) {
                    sink.accept("item.thaumacontinuum." + type.path(), line.substring(equals + 1));
                }
            }
            if (key.equals("item.ItemInkwell.name")) {
                sink.accept("item.thaumacontinuum.scribing_tools", line.substring(equals + 1));
            }
            if (key.equals("itemGroup.thaumacontinuum")) {
                sink.accept(key, line.substring(equals + 1));
            }
            // One legacy name fills both the normal and the cheat thaumonomicon.
            if (key.equals("item.ItemThaumonomicon.name")) {
                sink.accept("item.thaumacontinuum.thaumonomicon", line.substring(equals + 1));
                sink.accept("item.thaumacontinuum.cheat_thaumonomicon", line.substring(equals + 1));
            }
            if (key.equals("tile.blockTable.0.name")) {
                sink.accept("block.thaumacontinuum.table", line.substring(equals + 1));
            }
            // The research table text names both the block and its container.
            if (key.equals("tile.blockTable.research.name")) {
                sink.accept("block.thaumacontinuum.research_table", line.substring(equals + 1));
                sink.accept("container.thaumacontinuum.research_table", line.substring(equals + 1));
            }
            if (key.equals("item.ItemResource.9.name")) {
                sink.accept("item.thaumacontinuum.knowledge_fragment", line.substring(equals + 1));
            }
            // Whitelist of research, aspect, recipe and related keys. Keys that match a listed
            // prefix or exact name fall through and are emitted unchanged; all others skip to the
            // next line. The tc.forbidden prefix also covers tc.forbidden itself. Keys already
            // emitted earlier, such as enchantment.haste, are emitted again here.
            if (!key.startsWith("tc.aspect.") && !key.startsWith("tc.research_name.") && !key.startsWith("tc.research_text.")
                    && !key.startsWith("tc.research_page.") && !key.startsWith("tc.research_category.")
                    && !key.startsWith("recipe.type.") && !key.equals("recipe.clickthrough") && !key.equals("tc.inst")
                    && !key.startsWith("tc.inst.") && !key.equals("enchantment.haste") && !key.equals("enchantment.repair")
                    && !Set.of("tc.research.hasnote", "tc.research.getprim", "tc.research.shortprim", "tc.research.purchase",
                    "tc.research.short", "tc.researchmissing", "tc.research.popup").contains(key)
                    && !key.startsWith("item.researchnotes.") && !key.startsWith("tc.forbidden")
                    && !key.startsWith("tile.researchtable.noink.") && !key.equals("tc.research.copy")
                    && !Set.of("item.discovery.name", "tc.researcherror", "tc.addwarp", "tc.addwarpsticky",
                    "tc.discoveryerror", "tc.unknownobject", "tc.addaspectpool", "tc.addaspectdiscovery", "tc.addclue").contains(key)) {
                continue;
            }
            // Only the exact key tc.forbidden has %n rewritten to %s; keys that only extend that
            // prefix keep their text as is.
            sink.accept(key, key.equals("tc.forbidden") ? line.substring(equals + 1).replace("%n", "%s") : line.substring(equals + 1));
        }
        // These fixed egg names stand in for the three paths held back in the mob egg loop. They
        // are emitted on every call, even when no line produced anything.
        sink.accept("item.thaumacontinuum.eldritch_warden_spawn_egg", chinese ? "\u90aa\u672f\u76d1\u5b88\u5237\u602a\u86cb" : "Eldritch Warden Spawn Egg");
        sink.accept("item.thaumacontinuum.eldritch_golem_spawn_egg", chinese ? "\u90aa\u672f\u5080\u5121\u5237\u602a\u86cb" : "Eldritch Construct Spawn Egg");
        sink.accept("item.thaumacontinuum.cultist_leader_spawn_egg", chinese ? "\u8840\u8165\u4e3b\u6559\u5237\u602a\u86cb" : "Crimson Praetor Spawn Egg");
    }
}
