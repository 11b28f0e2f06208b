/*
 * The aspect system as the server start leaves it: the aspect registry filled from the shipped
 * aspect_registry.json, the reload listeners' tables giving items, blocks and creatures their aspects
 * through ServerAspectData, the client's request (packet 34) answered with the manifest, the
 * inference engine spreading known values through recipes, and advanced inference over the game's
 * registries. Malformed rows and unknown aspects fail.
 */
package me.evrimex.thaumacont.base.aspect;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import host.Host;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.aspect.entity.EntityAspects;
import me.evrimex.thaumacont.base.aspect.inference.AdvancedAspectInference;
import me.evrimex.thaumacont.base.aspect.inference.InferenceEngine;
import me.evrimex.thaumacont.base.aspect.inference.InferenceFiles;
import me.evrimex.thaumacont.base.aspect.inference.InferenceEngine.Amount;
import me.evrimex.thaumacont.base.aspect.item.BlockScanTargets;
import me.evrimex.thaumacont.base.aspect.item.ItemAspectJson;
import me.evrimex.thaumacont.base.aspect.item.ItemAspectRule;
import me.evrimex.thaumacont.base.aspect.item.ItemStackAspects;
import me.evrimex.thaumacont.base.aspect.recipe.InferenceLimits;
import me.evrimex.thaumacont.base.aspect.item.AspectRegistryTargets;
import me.evrimex.thaumacont.base.aspect.recipe.RuntimeCraftingAspects;
import me.evrimex.thaumacont.base.aspect.recipe.RuntimeCraftingJson;
import me.evrimex.thaumacont.base.aspect.sync.AspectCalculationData;
import me.evrimex.thaumacont.base.aspect.sync.AspectDataSet;
import me.evrimex.thaumacont.base.aspect.sync.AspectDataTransfer;
import me.evrimex.thaumacont.base.aspect.sync.ServerAspectData;
import me.evrimex.thaumacont.base.network.AspectDataRequest;
import me.evrimex.thaumacont.base.network.TCNetwork;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class AspectDataTest {
    static ItemStack stack(String id) { return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(id))); }

    static Map<String, Integer> tags(AspectAmounts amounts) {
        var tags = new java.util.TreeMap<String, Integer>();
        amounts.view().forEach((aspect, amount) -> tags.put(aspect.tag(), amount));
        return tags;
    }

    @Test
    void theRegistryHoldsTheShippedAspectsAndCombinesThem() {
        // The returned server is unused here. The call is made for its effect, so the catalog
        // below is read only after the server has started.
        BaseServer.server();
        AspectCatalog catalog = TCAspects.catalog();
        // The two sides are ordered lists of tags, so the live catalog must hold exactly the
        // bundled definitions in the same order, not merely the same set.
        assertEquals(AspectDefinitions.bundled().all().stream().map(Aspect::tag).toList(), catalog.all().stream().map(Aspect::tag).toList());
        // The primals are also compared as an ordered list, so reordering them in the registry
        // fails this line even though the six tags stay the same.
        assertEquals(List.of("aer", "terra", "ignis", "aqua", "ordo", "perditio"), catalog.primals().stream().map(Aspect::tag).toList());
        // For every compound, combining its first two components must give back an aspect built
        // from those two tags. Reducing one unit of the compound must then leave primals alone.
        for (Aspect compound : catalog.compounds()) {
            // Only components 0 and 1 are read, so every shipped compound is expected to have at
            // least two. require throws if a component tag is not in the catalog.
            Aspect first = catalog.require(compound.components().get(0)), second = catalog.require(compound.components().get(1));
            // The components are compared as sets, so a compound listed as (terra, aer) still
            // matches a combine of aer with terra.
            assertEquals(java.util.Set.of(first.tag(), second.tag()), java.util.Set.copyOf(catalog.combine(first, second).orElseThrow().components()));
            // Reduction.values()[0] is whichever reduction mode is declared first. allMatch would
            // also pass if the reduction gave no aspects at all.
            assertTrue(catalog.toPrimals(new AspectAmounts().add(compound, 1), AspectCatalog.Reduction.values()[0]).aspects().stream().allMatch(catalog.primals()::contains));
        }
        // A compound that names a component by an alias combines from, and is related to, the aspect itself.
        var aliased = new AspectCatalog(List.of(new Aspect("aer", 1, List.of(), "", 1), new Aspect("terra", 2, List.of(), "", 1),
                new Aspect("pulvis", 3, List.of("air", "terra"), "", 1)), false, Map.of("air", "aer"));
        // The alias map turns the component "air" into "aer", so pulvis counts as made of aer and
        // terra, and combining those two finds it.
        assertEquals("pulvis", aliased.combine(aliased.require("aer"), aliased.require("terra")).orElseThrow().tag());
        assertTrue(aliased.areRelated(aliased.require("pulvis"), aliased.require("aer")));
        Aspect ignis = catalog.require("ignis");
        // The description key is the fixed prefix plus the tag. The texture comes from the static
        // Aspect.texture using the tag alone, with no catalog lookup.
        assertEquals("tc.aspect.ignis", ignis.descriptionKey());
        assertEquals("thaumacontinuum:textures/aspects/ignis.png", Aspect.texture("ignis").toString());
        // Unknown aspects and malformed registry rows fail.
        assertTrue(catalog.find("nosuch").isEmpty());
        assertThrows(RuntimeException.class, () -> catalog.require("nosuch"));
        // This row names an unknown component, and the row on the next assert lacks components,
        // chatColor and blendFactor. Either must make decode throw, not skip the row.
        assertThrows(RuntimeException.class, () -> AspectDefinitions.decode(JsonParser.parseString(
                "[{\"tag\":\"x\",\"color\":1,\"components\":[\"aer\",\"nosuch\"],\"chatColor\":\"\",\"blendFactor\":1}]").getAsJsonArray()));
        assertThrows(RuntimeException.class, () -> AspectDefinitions.decode(JsonParser.parseString("[{\"tag\":\"x\",\"color\":1}]").getAsJsonArray()));
    }

    /** A table row's aspects that the catalog knows. */
    static Map<String, Integer> row(com.google.gson.JsonObject row) {
        // Only tags the catalog knows are kept. A shipped row with an extra unknown tag then still
        // equals what the resolver returns, since the resolver cannot return that tag either.
        var tags = new java.util.TreeMap<String, Integer>();
        row.getAsJsonObject("aspects").entrySet().forEach(e -> { if (TCAspects.catalog().find(e.getKey()).isPresent()) tags.put(e.getKey(), e.getValue().getAsInt()); });
        return tags;
    }

    @Test
    void theShippedTablesGiveItemsBlocksCreaturesAndRecipesTheirAspects() {
        var server = BaseServer.server();
        // The snapshot is the data the server loaded. Its directories map resource ids to JSON
        // files, each holding an entries array of rows.
        AspectDataSet shipped = ServerAspectData.snapshot();
        // item_aspects: each item of the shipped rows has the row's aspects.
        var item = shipped.directory("item_aspects").get("thaumacontinuum:explicit").getAsJsonObject().getAsJsonArray("entries").get(0).getAsJsonObject();
        assertEquals(row(item), tags(ItemStackAspects.resolve(stack(item.getAsJsonArray("items").get(0).getAsString())).orElseThrow()));
        // A stack of ItemStack.f_41583_ must resolve to an empty Optional, not to an empty set of
        // amounts.
        assertTrue(ItemStackAspects.resolve(ItemStack.f_41583_).isEmpty());
        // An enchanted stack gains its enchantment's aspect, as much as the level: smite gives telum.
        ItemStack enchanted = stack(item.getAsJsonArray("items").get(0).getAsString());
        // The stack gets a single enchantment at level 3. The expected telum is the row's own
        // telum (0 if it has none) plus 3; for example, a row with telum 2 expects 5.
        net.minecraft.world.item.enchantment.EnchantmentHelper.m_44865_(Map.of(net.minecraft.world.item.enchantment.Enchantments.f_44978_, 3), enchanted);
        assertEquals(row(item).getOrDefault("telum", 0) + 3, tags(ItemStackAspects.resolve(enchanted).orElseThrow()).get("telum"));
        // entity_aspects: a creature's row without variants.
        var creature = shipped.directory("entity_aspects").values().stream().flatMap(f -> f.getAsJsonObject().getAsJsonArray("entries").asList().stream())
                .map(e -> e.getAsJsonObject()).filter(e -> e.get("entity").getAsString().equals("thaumacontinuum:taint_spider")).findFirst().orElseThrow();
        // An entity of that type is created in a level of the running server, because
        // EntityAspects resolves from an entity instance rather than from its type.
        var spider = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.parse("thaumacontinuum:taint_spider")).m_20615_(server.m_129783_());
        // Only the aspects of the resolved value are compared; anything else it carries is not
        // checked here.
        assertEquals(row(creature), tags(EntityAspects.resolve(spider).orElseThrow().aspects()));
        // block_scan_targets: the research table's block scans as its item.
        var table = ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse("thaumacontinuum:table"));
        // Scanning the table block's default state gives the item with the same id.
        assertEquals("thaumacontinuum:table", BlockScanTargets.target(table.m_49966_()).orElseThrow().item());
        // Recipes: with obsidian valued by a pack, the crafted obsidian tiles get a share of it.
        var files = new java.util.TreeMap<>(shipped.files());
        // File keys are the directory, then a slash, then the resource id. This pack row seeds
        // obsidian with terra 8 and ignis 8.
        files.put("item_aspects/test:obsidian", "{\"format\":1,\"entries\":[{\"items\":[\"minecraft:obsidian\"],\"aspects\":{\"terra\":8,\"ignis\":8}}]}");
        // The game's runtime crafting inputs are encoded to JSON and stored as one more file.
        // Recipes therefore reach the calculation the same way pack data does.
        files.put("crafting_aspect_inputs/thaumacontinuum:runtime", RuntimeCraftingJson.encode(RuntimeCraftingAspects.data()).toString());
        // A standalone calculation over these files lets the resolver use the extra rows without
        // reloading the server.
        var data = new AspectCalculationData(new AspectDataSet(files), TCAspects.catalog(), AspectRegistryTargets.itemTags());
        var tile = tags(ItemStackAspects.resolve(stack("thaumacontinuum:obsidian_tile"), data).orElseThrow());
        assertEquals(java.util.Set.of("terra", "ignis"), tile.keySet());
        // The tile must carry less terra than the 8 on the obsidian, which means a share rather
        // than the whole. The map is printed if this fails.
        assertTrue(tile.get("terra") < 8, tile.toString());
    }

    @Test
    void tableRowsWithUnknownAspectsOrItemsAreTrimmedAndMalformedOnesRejected() {
        BaseServer.server();
        // decodeKnown keeps only aspects the catalog knows and items the predicate accepts. Here
        // every id that starts with "nosuch" is rejected.
        var rules = ItemAspectJson.decodeKnown(JsonParser.parseString("{\"format\":1,\"entries\":["
                + "{\"items\":[\"minecraft:stone\",\"nosuch:item\"],\"aspects\":{\"terra\":2,\"nosuch\":3}},"
                + "{\"items\":[\"nosuch:item\"],\"aspects\":{\"terra\":1}}]}"), TCAspects.catalog(), id -> !id.startsWith("nosuch"));
        // The second row lists only an unknown item. Once that is trimmed it has no items, and the
        // whole row is dropped, leaving one rule.
        assertEquals(1, rules.size());
        assertEquals(List.of("minecraft:stone"), rules.get(0).items());
        // From the first row, nosuch:item and the nosuch aspect are removed, so only stone with
        // terra 2 remains.
        assertEquals(List.of(new ItemAspectRule.Quantity("terra", 2)), rules.get(0).aspects());
        // The strict decode must throw for each of three tables: an unknown format, a row without
        // items, and a row without aspects. The table text is the failure message.
        for (String table : new String[] {"{\"format\":9,\"entries\":[]}", "{\"format\":1,\"entries\":[{\"aspects\":{\"terra\":1}}]}",
                "{\"format\":1,\"entries\":[{\"items\":[\"minecraft:stone\"]}]}"})
            assertThrows(RuntimeException.class, () -> ItemAspectJson.decode(JsonParser.parseString(table)), table);
        // A pack's block scan file with a rule lacking its target or its block keeps its good rule.
        var files = new java.util.TreeMap<>(ServerAspectData.snapshot().files());
        // The first rule has an empty target and the second has no block. Only the third rule is
        // complete.
        files.put("block_scan_targets/test:mixed", "{\"format\":1,\"entries\":[{\"block\":\"minecraft:glass\",\"target\":{}},"
                + "{\"target\":{\"item\":\"minecraft:glass\"}},{\"block\":\"minecraft:glass\",\"target\":{\"item\":\"minecraft:glass\"}}]}");
        var data = new AspectCalculationData(new AspectDataSet(files), TCAspects.catalog(), AspectRegistryTargets.itemTags());
        // Glass still resolves to the glass item. The file's good rule survives, and the two
        // broken ones are dropped without rejecting the file.
        assertEquals("minecraft:glass", data.blocks().resolve("minecraft:glass", Map.of()).orElseThrow().item());
    }

    @Test
    void aClientsRequestIsAnsweredWithTheManifest() {
        var server = BaseServer.server();
        // The player joined here is removed by Host.leave at the end of the test.
        var player = BaseServer.join("Requester");
        PrintStream old = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.err is redirected into a buffer with autoflush on, so the server's line about the
        // reply can be searched once the send returns.
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            TCNetwork.CHANNEL.sendToServer(new AspectDataRequest());
        } finally {
            System.setErr(old);
        }
        // The in-process client speaks for the first player online.
        String sender = server.m_6846_().m_11314_().get(0).m_36316_().getName();
        assertTrue(log.toString(StandardCharsets.UTF_8).contains("Aspect inputs sent to " + sender), log.toString());
        // The manifest carries the inference settings beside the resources that differ from the bundled ones.
        Map<String, String> inputs = ServerAspectData.inputs();
        assertTrue(inputs.containsKey("inference_settings"));
        // encode gives a list of byte chunks. Joining them in order with concat, starting from an
        // empty array, and decoding the result must give back an equal manifest.
        assertEquals(inputs, AspectDataTransfer.decode(AspectDataTransfer.encode(inputs).stream().reduce(new byte[0], AspectDataTest::concat)));
        // A request with trailing bytes is refused.
        var buffer = new net.minecraft.network.FriendlyByteBuf(io.netty.buffer.Unpooled.buffer());
        buffer.writeBoolean(true);
        // The buffer holds one written byte that decode does not consume, and decode must refuse
        // it with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> AspectDataRequest.decode(buffer));
        Host.leave(player);
    }

    /**
     * concat returns a new array holding a's bytes followed by b's, so reduce can join the chunks;
     * for example, {1,2} and {3} give {1,2,3}.
     */
    static byte[] concat(byte[] a, byte[] b) {
        byte[] all = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    @Test
    void inferenceSpreadsKnownValuesThroughRecipes() {
        // Seed keys are prefixed with their kind ("item:"). Each maps to known aspect amounts.
        var seeds = Map.of("item:minecraft:stone", Map.of("terra", 2), "item:minecraft:stick", Map.of("arbor", 1));
        // Each recipe has a name, one output amount, and a list of input slots, each slot a list
        // of amounts.
        var recipes = List.of(
                new InferenceEngine.Recipe("pick", new Amount("item:pick", 1), List.of(List.of(new Amount("item:minecraft:stone", 3)), List.of(new Amount("item:minecraft:stick", 2)))),
                new InferenceEngine.Recipe("wall", new Amount("item:wall", 1), List.of(List.of(new Amount("item:pick", 1)))),
                new InferenceEngine.Recipe("orphan", new Amount("item:orphan", 1), List.of(List.of(new Amount("item:unknown", 1)))));
        // 8 is the pass count, as the one-pass call below shows. The other arguments stay fixed:
        // factor 1.0, default limits and the identity operator.
        var known = InferenceEngine.infer(seeds, recipes, 8, 1.0, InferenceLimits.DEFAULT, UnaryOperator.identity());
        // Worked values: the pick uses 3 stone at terra 2 and 2 sticks at arbor 1, which gives
        // terra 6 and arbor 2 for one pick.
        assertEquals(Map.of("terra", 6, "arbor", 2), known.get("item:pick"));
        // The wall needs one pick, so it takes the pick's values on a later pass.
        assertEquals(known.get("item:pick"), known.get("item:wall"));
        // The orphan's only input has no known value, so the orphan gets no entry at all rather
        // than an empty one.
        assertFalse(known.containsKey("item:orphan"));
        // One pass reaches only the first step; known values never change.
        assertFalse(InferenceEngine.infer(seeds, recipes, 1, 1.0, InferenceLimits.DEFAULT, UnaryOperator.identity()).containsKey("item:wall"));
        assertEquals(Map.of("terra", 2), known.get("item:minecraft:stone"));
    }

    @Test
    void advancedInferenceScansTheGamesFluidsAndSupplementsItems() {
        // The server's rebuild with the switch on and JEI listed: every registry, fluids by their type's name.
        var server = BaseServer.server();
        // One empty JsonObject is passed for all three object arguments.
        var none = new JsonObject();
        var result = AdvancedAspectInference.calculate(server.m_129894_(), server.m_206579_(), ServerAspectData.snapshot(),
                none, none, none, InferenceFiles.defaultKeywords(), List.of(), true, AspectRegistryTargets.itemTags());
        // Only the non-emptiness of the saved result is checked, not its contents.
        assertFalse(result.saved().isEmpty());
    }
}
