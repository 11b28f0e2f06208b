/*
 * Server game tests that load aspect data and assert on how it resolves. Entity and item aspect
 * tables read from the server's resource manager are decoded with EntityAspectJson or
 * ItemAspectJson, and each entry is looked up again through EntityAspects or ItemStackAspects. The
 * ServerAspectData snapshot is checked for provenance flags and inference limits. The last two
 * tests build totem columns and a jar label, round-trip them through saved tags, and check what
 * survives. Each test stands alone, sharing only the empty template and the global aspect catalog,
 * and tests tied to optional addons check ModList first.
 */
package me.evrimex.thaumacont.base.content;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.api.golems.GolemApi;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.aspect.entity.EntityAspectJson;
import me.evrimex.thaumacont.base.aspect.entity.EntityAspects;
import me.evrimex.thaumacont.base.aspect.item.ItemAspectJson;
import me.evrimex.thaumacont.base.aspect.item.ItemAspectRule;
import me.evrimex.thaumacont.base.aspect.item.ItemStackAspects;
import me.evrimex.thaumacont.base.aspect.recipe.InferenceLimits;
import me.evrimex.thaumacont.base.aspect.sync.ServerAspectData;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Tests register under the thaumacontinuum namespace, and with the prefix turned off the template
 * names are used exactly as written.
 */
@GameTestHolder("thaumacontinuum")
@PrefixGameTestTemplate(false)
public class Report0922FourServerTests {
    @GameTest(template = "wand_test_empty")
    public static void horizonsLegacyCreaturesAndAnimatedGolemsHaveTheirOwnAspects(GameTestHelper test) throws Exception {
        // The horizons addon ships one of the two tables read below; when it is absent the test
        // calls the helper and returns without running any checks.
        if (!ModList.get().isLoaded("thaumacont_horizons")) {
            test.m_177412_(); return;
        }
        // Both tables are read the same way, and orElseThrow turns a missing file into a thrown
        // exception rather than a silent skip.
        for (var path : java.util.List.of("thaumacont_horizons:entity_aspects/legacy.json", "thaumacontinuum:entity_aspects/horizons_golems.json")) {
            var resource = test.m_177100_().m_7654_().m_177941_().m_213713_(ResourceLocation.parse(path)).orElseThrow();
            try (var reader = resource.m_215508_()) {
                for (var rule : EntityAspectJson.decode(JsonParser.parseReader(reader))) {
                    // The registry lookup gives null for an unknown id, and the check on the next
                    // line reports that id in its message.
                    EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.parse(rule.entity()));
                    test.m_246336_(type != null, "Migrated entity exists: " + rule.entity());
                    var entity = type.m_20615_(test.m_177100_());
                    // Only rules that name a golem material configure the entity, passing null for
                    // the two remaining arguments; all other rules resolve the entity as created.
                    if (rule.golemMaterial() != null) {
                        GolemApi.configure((GolemEntity) entity, ResourceLocation.parse(rule.golemMaterial()), null, null);
                    }
                    var found = EntityAspects.resolve(entity).orElseThrow().aspects();
                    // Each listed aspect only needs at least the listed amount, so extra aspects
                    // or larger amounts still pass; for example, a rule asking for 3 passes when 5
                    // resolve.
                    for (var q : rule.aspects()) {
                        test.m_246336_(found.amount(TCAspects.catalog().require(q.aspect())) >= q.amount(),
                            "Entity aspect " + rule.entity() + " / " + q.aspect());
                    }
                    // The entity is used only for the lookup and is handled here before the next
                    // rule creates another.
                    entity.m_146870_();
                }
            }
        }
        test.m_177412_();
    }

    @GameTest(template = "wand_test_empty")
    public static void restoredAddonAspectDefinitionsResolveInTheLoadedGame(GameTestHelper test) throws Exception {
        var manager = test.m_177100_().m_7654_().m_177941_();
        int checked = 0;
        // Each id names a file built as item_aspects/ plus the id's path plus .json, so
        // thaumacont_tinkerer:explicit looks up item_aspects/explicit.json.
        for (var id : java.util.List.of("thaumacont_tinkerer:explicit", "thaumacont_automagy:explicit", "thaumacont_horizons:explicit")) {
            ResourceLocation key = ResourceLocation.parse(id);
            // Addons that aren't loaded are skipped rather than failed; the count check at the end
            // requires that at least one was present.
            if (!ModList.get().isLoaded(key.m_135827_())) continue;
            var resource = manager.m_213713_(key.m_247449_("item_aspects/" + key.m_135815_() + ".json")).orElseThrow();
            List<ItemAspectRule> rules;
            try (var reader = resource.m_215508_()) {
                rules = ItemAspectJson.decode(com.google.gson.JsonParser.parseReader(reader));
            }
            // An empty table would let the loops below pass without checking anything, so it is
            // rejected here.
            test.m_246336_(!rules.isEmpty(), "Loaded addon has its materialized explicit table: " + id);
            for (var rule : rules) for (String item : rule.items()) {
                var registered = ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(item));
                // Both null and Items.f_41852_ are rejected before a stack is built from the
                // registered item.
                test.m_246336_(registered != null && registered != Items.f_41852_, "Restored definition targets a real item: " + item);
                var found = ItemStackAspects.resolve(new net.minecraft.world.item.ItemStack(registered)).orElseThrow();
                for (var quantity : rule.aspects()) {
                    String tag = quantity.aspect();
                    // When thaumacont_forbidden is also loaded, the nether shard's ignis entry is
                    // checked as thaumacont_forbidden:infernus instead, for this one item only.
                    if (item.equals("thaumacont_tinkerer:nether_shard") && tag.equals("ignis")
                            && ModList.get().isLoaded("thaumacont_forbidden")) tag = "thaumacont_forbidden:infernus";
                    test.m_246336_(found.amount(TCAspects.catalog().require(tag)) >= quantity.amount(), "Missing migrated aspect " + item + " / " + tag);
                }
                // checked counts items, not files, so an addon adds one for each item listed in
                // each of its rules.
                checked++;
            }
        }
        test.m_246336_(checked > 0, "Run with at least one affected addon");
        test.m_177412_();
    }

    @GameTest(template = "wand_test_empty")
    public static void generatedAddonDataIsLimitedButExplicitDataStaysComplete(GameTestHelper test) throws Exception {
        // Files in the snapshot's item_aspects directory are keyed by id; the advanced_inference
        // file must hold only generated rules within the limits, and every other file only
        // explicit ones.
        Map<String, JsonElement> files = ServerAspectData.snapshot().directory("item_aspects");
        int checked = 0;
        var limits = InferenceLimits.server();
        for (var entry : files.entrySet()) for (var rule : ItemAspectJson.decode(entry.getValue())) {
            if (entry.getKey().equals("thaumacontinuum:advanced_inference")) {
                test.m_246336_(rule.generated(), "Runtime inferred data retains provenance: " + rule.items());
                // Both limits are inclusive: with types() of 4, a rule with four aspects passes
                // and one with five fails, and each amount may equal maximum().
                test.m_246336_(rule.aspects().size() <= limits.types()
                    && rule.aspects().stream().allMatch(q -> q.amount() <= limits.maximum()),
                    "Runtime generated data obeys the loaded limits: " + rule.items());
                checked++;
            } else {
                test.m_246336_(!rule.generated(), "Bundled materialized data remains explicit: " + entry.getKey());
            }
        }
        // Requiring at least one inferred rule makes a run with inference off, or with nothing
        // inferred, fail here instead of passing with nothing checked.
        test.m_246336_(checked > 0, "Run with advanced inference enabled and actual inferred items");
        if (ModList.get().isLoaded("thaumacont_automagy")) {
            var item = ForgeRegistries.ITEMS.getValue(ResourceLocation.parse("thaumacont_automagy:enchanted_tome"));
            // The explicit tome must resolve to exactly eight aspect types, not merely at least
            // eight.
            test.m_246336_(ItemStackAspects.resolve(new net.minecraft.world.item.ItemStack(item)).orElseThrow().size() == 8,
                    "Explicit enchanted tome keeps eight types");
        }
        test.m_177412_();
    }

    @GameTest(template = "wand_test_empty")
    public static void emptyTotemNodesPreserveTheirColumnAfterReload(GameTestHelper test) {
        var level = test.m_177100_();
        // Builds a column with one plain obsidian totem at the bottom and three node totems
        // stacked above it, then handles each node in turn.
        BlockPos bottom = test.m_177449_(new BlockPos(3, 2, 3));
        level.m_46597_(bottom, TCArcane.OBSIDIAN_TOTEM.get().m_49966_());
        for (int y = 1; y <= 3; y++) {
            var pos = bottom.m_6630_(y);
            level.m_46597_(pos, TCArcane.OBSIDIAN_NODE_TOTEM.get().m_49966_());
            var node = (AuraNodeBlockEntity) level.m_7702_(pos);
            // Each node is saved to a tag, removed, recreated from that tag and added back, so the
            // ticking below runs on a reloaded node.
            var saved = node.m_187480_();
            level.m_46747_(pos);
            var restored = (AuraNodeBlockEntity) BlockEntity.m_155241_(pos, level.m_8055_(pos), saved);
            level.m_151523_(restored);
            // 1200 direct tick calls are given to the restored node; afterwards its position must
            // hold a plain totem and no block entity.
            for (int tick = 0; tick < 1200; tick++) restored.tick();
            test.m_246336_(level.m_8055_(pos).m_60713_(TCArcane.OBSIDIAN_TOTEM.get()),
                    "An exhausted node must retain its physical totem at height " + y);
            test.m_246336_(level.m_7702_(pos) == null, "Exhausted carrier no longer ticks as a node");
        }
        // y starts at 0 here so the bottom block placed first is checked along with the three
        // converted nodes.
        for (int y = 0; y <= 3; y++) {
            test.m_246336_(level.m_8055_(bottom.m_6630_(y)).m_60713_(TCArcane.OBSIDIAN_TOTEM.get()),
                    "All four column blocks survive");
        }

        // Without a carrier, an exhausted apparition still has no physical form.
        BlockPos isolated = bottom.m_122030_(4);
        // A bare aura node, with no totem column of its own, gets the same 1200 ticks and must be
        // gone afterwards.
        level.m_46597_(isolated, TCArcane.AURA_NODE.get().m_49966_());
        var node = (AuraNodeBlockEntity) level.m_7702_(isolated);
        for (int tick = 0; tick < 1200; tick++) node.tick();
        test.m_246336_(level.m_8055_(isolated).m_60795_(), "Uncontained exhausted nodes still disappear");
        test.m_177412_();
    }

    @GameTest(template = "wand_test_empty")
    public static void jarLabelKeepsSelectedZeroAmountAspectThroughSerialization(GameTestHelper test) {
        var label = (JarLabelItem) TCItems.JAR_LABEL.get();
        var stack = new ItemStack(label);
        var aspect = TCAspects.catalog().require("praecantatio");
        // Stores praecantatio with amount 0, and the label must still hold it as its only entry
        // after the round trip, so zero is not treated as absent.
        label.setStoredAspects(stack, new AspectAmounts().add(aspect, 0));
        // The stack is written to a fresh tag and read back, so the checks run on the deserialized
        // copy rather than the original stack.
        var copy = ItemStack.m_41712_(stack.m_41739_(new CompoundTag()));
        test.m_246336_(label.storedAspects(copy).contains(aspect)
                && label.storedAspects(copy).size() == 1,
            "Zero quantity denotes a visible selection, not an empty label");
        test.m_177412_();
    }

}
