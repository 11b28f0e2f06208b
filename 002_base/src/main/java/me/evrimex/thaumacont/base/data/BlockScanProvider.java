/*
 * Builds block-scan rules for every block in the minecraft namespace and queues them as one
 * data-pack JSON file. Each rule pairs a block id with an item id and a RecipeAspectData.Key from
 * the legacy item alias map, and may also require one property value. The item is derived from the
 * block and then rewritten by special cases. The alias lookup on that final item decides whether
 * the block gets a rule, and the rules are then sorted, validated, logged and encoded.
 */
package me.evrimex.thaumacont.base.data;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import me.evrimex.thaumacont.base.ThaumaContinuum;
import me.evrimex.thaumacont.base.aspect.item.BlockScanMapping;
import me.evrimex.thaumacont.base.aspect.item.BlockScanTargets;
import me.evrimex.thaumacont.base.aspect.item.LegacyItemMappings;
import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspectData;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockScanProvider implements DataProvider {
    private final PackOutput output;

    public BlockScanProvider(PackOutput output) {
        this.output = output;
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        try {
            // Maps item ids to keys; an item missing here gives null, which decides below whether
            // an ordinary block yields a rule.
            Map<String, RecipeAspectData.Key> aliases =
                    LegacyItemMappings.decode(LegacyItemMappingProvider.definition()).items();
            List<BlockScanMapping.Rule> rules = new ArrayList<>();
            for (Block block : ForgeRegistries.BLOCKS) {
                String id = ForgeRegistries.BLOCKS.getKey(block).toString();
                // These blocks are skipped outright and get no rule at all.
                if (!id.startsWith("minecraft:") || id.equals("minecraft:air")
                        || id.equals("minecraft:lava_cauldron")
                        || id.equals("minecraft:powder_snow_cauldron")) {
                    continue;
                }
                if (id.equals("minecraft:farmland")) {
                    // One rule per moisture value 0 to 7, all keyed on minecraft:dirt: moisture 1
                    // folds to damage 0, so moisture 0 and 1 give item dirt with meta 0, moisture
                    // 2 gives podzol with meta 2, and moisture 5 gives no item with meta 5.
                    for (int moisture = 0; moisture < 8; moisture++) {
                        int damage = moisture == 1 ? 0 : moisture;
                        rules.add(new BlockScanMapping.Rule(id, Map.of("moisture", Integer.toString(moisture)),
                                new BlockScanMapping.Target(damage == 0 ? "minecraft:dirt"
                                        : damage == 2 ? "minecraft:podzol" : null,
                                        new RecipeAspectData.Key("minecraft:dirt", damage))));
                    }
                    continue;
                }
                if (id.equals("minecraft:piston_head")) {
                    // Normal heads map to minecraft:piston and sticky ones to
                    // minecraft:sticky_piston; the key is null when that item has no alias.
                    for (String type : List.of("normal", "sticky")) {
                        String item = "minecraft:" + (type.equals("sticky") ? "sticky_piston" : "piston");
                        rules.add(new BlockScanMapping.Rule(id, Map.of("type", type),
                                new BlockScanMapping.Target(item, aliases.get(item))));
                    }
                    continue;
                }
                String item = ForgeRegistries.ITEMS.getKey(block.m_5456_()).toString();
                // Potted plants use the item of the plant inside; the empty minecraft:flower_pot
                // keeps its own item.
                if (block instanceof FlowerPotBlock pot && !id.equals("minecraft:flower_pot")) {
                    item = ForgeRegistries.ITEMS.getKey(pot.m_53560_().m_5456_()).toString();
                }
                // These overrides run after the pot step and win over it; unlisted ids keep the
                // item found so far.
                item = switch (id) {
                    case "minecraft:coarse_dirt" -> "minecraft:dirt";
                    case "minecraft:smooth_stone" -> "minecraft:smooth_stone_slab";
                    case "minecraft:smooth_sandstone" -> "minecraft:sandstone_slab";
                    case "minecraft:smooth_quartz" -> "minecraft:quartz_slab";
                    case "minecraft:brown_mushroom_block", "minecraft:mushroom_stem" ->
                            "minecraft:brown_mushroom";
                    case "minecraft:red_mushroom_block" -> "minecraft:red_mushroom";
                    case "minecraft:water_cauldron" -> "minecraft:cauldron";
                    case "minecraft:pumpkin_stem", "minecraft:attached_pumpkin_stem" ->
                            "minecraft:pumpkin_seeds";
                    case "minecraft:melon_stem", "minecraft:attached_melon_stem" -> "minecraft:melon_seeds";
                    case "minecraft:cocoa" -> "minecraft:cocoa_beans";
                    case "minecraft:tripwire" -> "minecraft:string";
                    default -> item;
                };
                // For example, minecraft:dark_oak_wood becomes minecraft:dark_oak_log; wood types
                // not in this list keep their own item.
                for (String wood : List.of("oak", "spruce", "birch", "jungle", "acacia", "dark_oak")) {
                    if (id.equals("minecraft:" + wood + "_wood")) item = "minecraft:" + wood + "_log";
                }
                // Without an alias, only the ids named below get a rule; any other block is
                // dropped without a message.
                RecipeAspectData.Key key = aliases.get(item);
                if (key != null) {
                    rules.add(new BlockScanMapping.Rule(id, Map.of(), new BlockScanMapping.Target(item, key)));
                } else if (id.equals("minecraft:water") || id.equals("minecraft:lava")
                        || id.equals("minecraft:fire") || id.equals("minecraft:end_portal")) {
                    // These get no item, and a key built from the block's own id at meta 0.
                    rules.add(new BlockScanMapping.Rule(id, Map.of(),
                            new BlockScanMapping.Target(null, new RecipeAspectData.Key(id, 0))));
                } else if (id.equals("minecraft:nether_portal")) {
                    rules.add(new BlockScanMapping.Rule(id, Map.of(),
                            new BlockScanMapping.Target(null, new RecipeAspectData.Key("minecraft:portal", 0))));
                } else if (id.equals("minecraft:copper_ore") || id.equals("minecraft:deepslate_copper_ore")) {
                    // Copper ores keep their item id but carry a null key.
                    rules.add(new BlockScanMapping.Rule(id, Map.of(), new BlockScanMapping.Target(item, null)));
                }
            }
            // Fixes the output order; farmland's {moisture=0} to {moisture=7} sort in numeric
            // order because each value is a single digit.
            rules.sort(Comparator.comparing(BlockScanMapping.Rule::block)
                    .thenComparing(rule -> rule.properties().toString()));
            BlockScanMapping mapping = new BlockScanMapping(rules);
            BlockScanTargets.validate(mapping);
            ThaumaContinuum.LOGGER.info("Generated {} old block scan rules", rules.size());
            return DataProvider.m_253162_(cache, BlockScanMapping.encode(rules),
                    output.m_247566_(PackOutput.Target.DATA_PACK)
                            .resolve("thaumacontinuum/block_scan_targets/vanilla.json"));
        } catch (RuntimeException failure) {
            // A failure anywhere in the try block (bad mapping data, an invalid rule) becomes a
            // failed future instead of propagating to the caller.
            return CompletableFuture.failedFuture(failure);
        }
    }

    @Override
    public String m_6055_() {
        return "TC4 old block scan target identities";
    }
}
