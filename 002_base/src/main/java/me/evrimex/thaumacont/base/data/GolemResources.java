/*
 * Generates JSON models, blockstates, loot tables and an item tag for the golem-related blocks,
 * and provides a static table of golem item identities. The run method builds every JSON object in
 * memory first, then writes each one through the cache to its own path and joins all the writes
 * into one future. identities() is a separate static table built from the GolemMaterial and
 * GolemCoreType enums plus fixed name arrays, and it shares no state with the write path.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import me.evrimex.thaumacont.base.content.GolemCoreType;
import me.evrimex.thaumacont.base.content.GolemMaterial;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

public class GolemResources implements DataProvider {
    private final PackOutput output;

    public GolemResources(PackOutput output) {
        this.output = output;
    }

    /**
     * One item entry: a registry path, a legacy name, a metadata number and a texture name. For
     * most entries the texture equals the path.
     */
    public record Identity(String path, String legacy, int metadata, String texture) {}

    /**
     * The order is fixed: materials, cores, the blank core, upgrades, decorations, bell, trunk.
     * The result is an unmodifiable copy, so callers cannot add to it.
     */
    public static List<Identity> identities() {
        var result = new ArrayList<Identity>();
        for (var material : GolemMaterial.values()) {
            // Locale.ROOT keeps the lower-casing independent of the default locale. Metadata comes
            // from the ordinal, so reordering the enum constants changes these numbers.
            var path = "golem_" + material.name().toLowerCase(Locale.ROOT);
            result.add(new Identity(path, "ItemGolemPlacer", material.ordinal(), path));
        }
        for (var core : GolemCoreType.values()) {
            var path = "golem_core_" + core.name().toLowerCase(Locale.ROOT);
            result.add(new Identity(path, "ItemGolemCore", core.ordinal(), path));
        }
        // The blank core uses metadata 100 rather than an ordinal, so it stays apart from the
        // GolemCoreType numbers as long as that enum has fewer than 101 constants.
        result.add(new Identity("golem_core_blank", "ItemGolemCore", 100, "golem_core_blank"));
        var upgrades = new String[] { "air", "earth", "fire", "water", "order", "entropy" };
        var decorations = new String[] { "hat", "glasses", "bowtie", "fez", "dart", "visor", "armor", "mace" };
        for (int i = 0; i < upgrades.length; i++)
            result.add(new Identity("golem_upgrade_" + upgrades[i], "ItemGolemUpgrade", i, "golem_upgrade_" + upgrades[i]));
        // Decoration textures drop the underscore. Index 2 gives path golem_decoration_bowtie and
        // texture golemdecobowtie, while index 0 maps to golemdecotophat instead of golemdecohat.
        for (int i = 0; i < decorations.length; i++)
            result.add(new Identity("golem_decoration_" + decorations[i], "ItemGolemDecoration", i,
                "golemdeco" + (i == 0 ? "tophat" : decorations[i])));
        // The bell and the trunk both use metadata 0 under their own legacy names, and their
        // textures differ from their paths.
        result.add(new Identity("golem_bell", "GolemBell", 0, "ironbell"));
        result.add(new Identity("traveling_trunk", "TrunkSpawner", 0, "blank"));
        return List.copyOf(result);
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        // Assets are resolved inside the thaumacontinuum namespace. The data root is left bare, so
        // each data path names its own namespace, including forge for the tag.
        var assets = output.m_247566_(PackOutput.Target.RESOURCE_PACK).resolve("thaumacontinuum");
        var data = output.m_247566_(PackOutput.Target.DATA_PACK);
        var stoneBlock = new JsonObject();
        stoneBlock.addProperty("parent", "minecraft:block/cube_all");
        var stoneTextures = new JsonObject();
        stoneTextures.addProperty("all", "thaumacontinuum:block/thaumiumblock");
        stoneBlock.add("textures", stoneTextures);
        var storageTag = new JsonObject();
        // With replace set to false, these values are merged with other packs' entries for the
        // same tag instead of replacing them.
        storageTag.addProperty("replace", false);
        var storageValues = new JsonArray();
        storageValues.add("thaumacontinuum:thaumium_block");
        storageTag.add("values", storageValues);
        var pedestal = UtilityDeviceResources.model("golem_stone_side", "golem_stone_top", "arcane_stone");
        var active = UtilityDeviceResources.model("golem_stone_side", "golem_stone_top_active", "arcane_stone");
        var elements = new JsonArray();
        // A single full-block element spanning 0 to 16 on every axis, used by both fetter models.
        elements.add(UtilityDeviceResources.cube(0.0, 0.0, 0.0, 16.0, 16.0, 16.0, "side", "top", "bottom", -1));
        pedestal.add("elements", elements);
        // deepCopy gives the active model its own element tree, instead of placing the same
        // JsonArray under two parents.
        active.add("elements", elements.deepCopy());
        // The hungry chest model carries only a particle texture and no elements.
        var chest = new JsonObject();
        var chestTextures = new JsonObject();
        chestTextures.addProperty("particle", "thaumacontinuum:blocks/woodplain");
        chest.add("textures", chestTextures);
        // All eleven writes start here. The returned future completes when every one finishes, and
        // completes exceptionally if any write fails.
        return CompletableFuture.allOf(
            DataProvider.m_253162_(cache, chest, assets.resolve("models/block/hungry_chest.json")),
            DataProvider.m_253162_(cache, UtilityDeviceResources.states(Map.of("", "hungry_chest")),
                assets.resolve("blockstates/hungry_chest.json")),
            DataProvider.m_253162_(cache, UtilityDeviceResources.loot("hungry_chest"),
                data.resolve("thaumacontinuum/loot_tables/blocks/hungry_chest.json")),
            DataProvider.m_253162_(cache, pedestal, assets.resolve("models/block/golem_fetter.json")),
            DataProvider.m_253162_(cache, active, assets.resolve("models/block/golem_fetter_active.json")),
            DataProvider.m_253162_(cache, UtilityDeviceResources.states(Map.of(
                "powered=false", "golem_fetter",
                "powered=true", "golem_fetter_active")),
                assets.resolve("blockstates/golem_fetter.json")),
            DataProvider.m_253162_(cache, UtilityDeviceResources.loot("golem_fetter"),
                data.resolve("thaumacontinuum/loot_tables/blocks/golem_fetter.json")),
            DataProvider.m_253162_(cache, stoneBlock, assets.resolve("models/block/thaumium_block.json")),
            DataProvider.m_253162_(cache, UtilityDeviceResources.states(Map.of("", "thaumium_block")),
                assets.resolve("blockstates/thaumium_block.json")),
            DataProvider.m_253162_(cache, UtilityDeviceResources.loot("thaumium_block"),
                data.resolve("thaumacontinuum/loot_tables/blocks/thaumium_block.json")),
            DataProvider.m_253162_(cache, storageTag, data.resolve("forge/tags/items/storage_blocks/thaumium.json")));
    }

    @Override
    public String m_6055_() {
        return "TC4 golem resources";
    }
}
