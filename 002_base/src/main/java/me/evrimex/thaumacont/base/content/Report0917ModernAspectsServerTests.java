/*
 * Game tests that load the bundled aspect JSON resources and check them against the live
 * registries. The first test confirms that every item, block and entity row resolves. The second
 * confirms that original item definitions outrank imported ones. The third confirms that lenient
 * block-scan loading skips broken rules while keeping valid ones. Each test builds its input
 * through the data helper, then runs a series of checks that each pair a condition with a failure
 * message.
 */
package me.evrimex.thaumacont.base.content;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.aspect.entity.EntityAspectJson;
import me.evrimex.thaumacont.base.aspect.entity.EntityAspects;
import me.evrimex.thaumacont.base.aspect.item.BlockAspects;
import me.evrimex.thaumacont.base.aspect.item.BlockScanMapping;
import me.evrimex.thaumacont.base.aspect.item.BlockScanTargets;
import me.evrimex.thaumacont.base.aspect.item.ItemAspectJson;
import me.evrimex.thaumacont.base.aspect.item.ItemAspectResolver;
import me.evrimex.thaumacont.base.aspect.item.ItemAspects;
import me.evrimex.thaumacont.base.aspect.item.ItemStackAspects;
import me.evrimex.thaumacont.base.research.ScanTargetResolver;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.minecraftforge.registries.ForgeRegistries;

@GameTestHolder("thaumacontinuum")
@PrefixGameTestTemplate(false)
public class Report0917ModernAspectsServerTests {
    /**
     * Reads a classpath JSON at /data/tc4ai_aspects/<kind>/<name>.json. A missing resource fails
     * at once through requireNonNull, and read errors are rethrown unchecked so the test methods
     * need no throws clause.
     */
    private static JsonElement data(String kind, String name) {
        try (InputStream in = Report0917ModernAspectsServerTests.class.getResourceAsStream("/data/tc4ai_aspects/" + kind + "/" + name + ".json");
             InputStreamReader reader = new InputStreamReader(Objects.requireNonNull(in), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException exception) {
            throw new IllegalStateException(exception);
        }
    }

    @GameTest(template = "wand_test_empty")
    public static void modernVanillaAspectTablesResolveAllEntries(GameTestHelper t) {
        var itemRules = ItemAspectJson.decode(data("item_aspects", "ai_generated"));
        // The imported item file is expected to decode to an empty rule list.
        t.m_246336_(itemRules.isEmpty(), "Old AI file is retired after materialization");
        // Resolver over the decoded rules and the shared aspect catalog; lookups below pass tag ->
        // true, so no tag condition filters out a rule.
        var itemResolver = new ItemAspectResolver(itemRules, TCAspects.catalog());
        for (var rule : itemRules) {
            for (String id : rule.items()) {
                // Each listed id must exist in the item registry before a stack is built from it.
                t.m_246336_(ForgeRegistries.ITEMS.containsKey(ResourceLocation.parse(id)), "Registered item " + id);
                var stack = new net.minecraft.world.item.ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(id)));
                // Potion items get a fixed potion written onto the stack, so aspect lookup and
                // scan hashing run on a stack that carries potion data.
                if (stack.m_41720_() instanceof net.minecraft.world.item.PotionItem) {
                    PotionUtils.m_43549_(stack, Potions.f_43599_);
                }
                // The direct table must hold at least one aspect for the stack, and the imported
                // resolver must give a non-empty result. orElseThrow makes an absent value fail by
                // exception rather than through the message.
                t.m_246336_(ItemAspects.direct(stack).orElseThrow().view().size() > 0
                        && !itemResolver.resolve(id, tag -> true).orElseThrow().view().isEmpty(), "Imported quantities available (addons may override) " + id);
                // A real scan needs both an aspect set and a scan hash; if either is missing, the
                // check fails.
                t.m_246336_(ItemStackAspects.resolve(stack).isPresent() && ItemStackAspects.scanHash(stack).isPresent(), "Real item scan resolves " + id);
            }
        }

        var mapping = BlockScanMapping.decode(data("block_scan_targets", "ai_modern"));
        // Strict validation throws IllegalArgumentException on any bad row, as the third test
        // shows, so the count below is only reached for a fully valid file.
        BlockScanTargets.validate(mapping);
        // Exactly 549 rows are expected, and no row is expected for either item frame.
        t.m_246336_(mapping.rules().size() == 549, "All real block rows retained; both item frames are entities");
        for (var rule : mapping.rules()) {
            var block = ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse(rule.block()));
            // Every state listed for the block must map to the rule's target, so each rule here is
            // checked against all of its block's states, not only the default one.
            for (var state : block.m_49965_().m_61056_()) {
                t.m_246336_(BlockScanTargets.target(state).orElseThrow().equals(rule.target()),
                        "State scan target " + state);
            }
            // The full scan resolver is checked on the default state only. It must yield an
            // identity, and its aspects must equal the block's explicit values, or the target's
            // aspects when no explicit entry exists. An explicit empty entry still wins, because
            // orElseGet runs only when the value is absent.
            var scanned = ScanTargetResolver.blockState(block.m_49966_()).orElseThrow();
            t.m_246336_(scanned.identity().isPresent() && scanned.aspects().view().equals(
                            BlockAspects.resolve(block.m_49966_())
                                    .orElseGet(() -> BlockScanTargets.aspects(rule.target())).view()),
                    "Current explicit block values, including intentionally empty definitions, resolve " + rule.block());
        }

        var entityRules = EntityAspectJson.decode(data("entity_aspects", "ai_generated"));
        // All 43 entity rows must survive decoding.
        t.m_246336_(entityRules.size() == 43, "All supplied entity rows retained");
        for (var rule : entityRules) {
            // Each entity type is instantiated in the test level; a null result counts as a
            // failure in the check below.
            var entity = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.parse(rule.entity())).m_20615_(t.m_177100_());
            t.m_246336_(entity != null && !EntityAspects.resolve(entity).orElseThrow().aspects().view().isEmpty(), "Entity quantities " + rule.entity());
        }
        t.m_177412_();
    }

    @GameTest(template = "wand_test_empty")
    public static void originalItemAspectsTakePrecedenceOverImportedValues(GameTestHelper t) {
        var chest = new net.minecraft.world.item.ItemStack(net.minecraft.world.level.block.Blocks.f_50087_);
        t.m_246336_(ItemAspects.directResolver().contains("minecraft:chest"), "Complete chest definition installed");
        var resolved = ItemStackAspects.resolve(chest).orElseThrow();
        // Map equality is exact, so any extra aspect, or amounts other than arbor 6 and vacuos 4,
        // fail.
        t.m_246336_(resolved.view().equals(Map.of(TCAspects.catalog().require("arbor"), 6, TCAspects.catalog().require("vacuos"), 4)),
                "Chest restores original 6 arbor and 4 vacuos");

        // Resolver over the imported file alone; the listed ids must be absent from it, so their
        // values come from the original definitions.
        var resolver = new ItemAspectResolver(ItemAspectJson.decode(data("item_aspects", "ai_generated")), TCAspects.catalog());
        for (String preserved : List.of("minecraft:bow", "minecraft:diamond_sword", "minecraft:fire_charge", "minecraft:lead", "minecraft:black_bed")) {
            t.m_246336_(!resolver.contains(preserved), "Original base, bonus and addon definitions protected: " + preserved);
        }
        t.m_246336_(ItemAspects.directResolver().contains("minecraft:cherry_log"), "Previously undefined modern item retained");
        t.m_177412_();
    }

    @GameTest(template = "wand_test_empty")
    public static void invalidScanRulesCannotDiscardValidModernBlocks(GameTestHelper t) {
        // A rule that strict validation accepts: cherry_log with axis x, targeting the same id
        // with a null second value.
        var valid = new BlockScanMapping.Rule("minecraft:cherry_log", Map.of("axis", "x"),
                new BlockScanMapping.Target("minecraft:cherry_log", null));
        // Three rules, each broken in a single way: an unregistered block, a property value the
        // block does not define, and a target naming an unregistered item.
        var invalid = List.of(
                new BlockScanMapping.Rule("minecraft:missing_test_block", Map.of(), valid.target()),
                new BlockScanMapping.Rule("minecraft:cherry_log", Map.of("axis", "invalid"), valid.target()),
                new BlockScanMapping.Rule("minecraft:cherry_planks", Map.of(), new BlockScanMapping.Target("minecraft:missing_test_item", null)));
        // LinkedHashMap keeps insertion order, so the valid file is loaded first and the invalid
        // files follow it.
        var files = new LinkedHashMap<ResourceLocation, JsonElement>();
        files.put(ResourceLocation.parse("validation:valid"), BlockScanMapping.encode(List.of(valid)));
        for (int i = 0; i < invalid.size(); i++) {
            var rule = invalid.get(i);
            boolean strictRejected = false;
            // Each invalid rule on its own must make strict validation throw.
            try {
                BlockScanTargets.validate(new BlockScanMapping(List.of(rule)));
            } catch (IllegalArgumentException expected) {
                strictRejected = true;
            }
            t.m_246336_(strictRejected, "Strict validation still rejects invalid rule");
            files.put(ResourceLocation.parse("validation:invalid_" + i), BlockScanMapping.encode(List.of(rule)));
        }
        // The lenient loader must skip the three bad rules and return exactly the valid one.
        var loaded = BlockScanTargets.validatedMapping(files);
        t.m_246336_(loaded.rules().equals(List.of(valid)), "Invalid references skipped without dropping valid entries");
        t.m_246336_(loaded.resolve("minecraft:cherry_log", Map.of("axis", "x")).isPresent(), "Valid property matching retained");
        // axis y differs from the rule's axis x, so no match is expected.
        t.m_246336_(loaded.resolve("minecraft:cherry_log", Map.of("axis", "y")).isEmpty(), "Property constraints not bypassed");
        t.m_177412_();
    }
}
