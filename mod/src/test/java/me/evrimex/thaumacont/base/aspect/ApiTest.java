/*
 * The public API as an addon calls it on the running server: the aspect lookups and providers,
 * per-player aspect masks, essentia storage and transfer, research, scanning of a held stack,
 * crafting warp, the knowledge events (warp changes that listeners cancel or adjust, research
 * completed, aspects discovered, the research tooltip), the all-or-nothing infusion commit, wands and their vis, aspect-orb drop
 * planners, aura nodes, feature switches and the external resource converters. Unknown aspects,
 * research keys and wand parts, and negative amounts, fail.
 */
package me.evrimex.thaumacont.base.aspect;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.api.ThaumaContinuumApi;
import me.evrimex.thaumacont.base.api.ThaumaContinuumApiHelper;
import me.evrimex.thaumacont.base.api.aspects.AspectList;
import me.evrimex.thaumacont.base.api.aspects.AspectViews;
import me.evrimex.thaumacont.base.api.aspects.EssentiaStorageApi;
import me.evrimex.thaumacont.base.api.aspects.ItemAspectProviders;
import me.evrimex.thaumacont.base.api.crafting.InfusionCommit;
import me.evrimex.thaumacont.base.api.research.AspectDiscoveredEvent;
import me.evrimex.thaumacont.base.api.research.ResearchCompletedEvent;
import me.evrimex.thaumacont.base.api.research.ResearchTooltipEvent;
import me.evrimex.thaumacont.base.api.research.StoredItemScanning;
import me.evrimex.thaumacont.base.api.research.WarpChangeEvent;
import me.evrimex.thaumacont.base.client.ClientSide;
import me.evrimex.thaumacont.base.client.ResearchNodeTooltip;
import me.evrimex.thaumacont.base.api.resources.ExternalResourceConverters;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.EssentiaJarBlockEntity;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;
import me.evrimex.thaumacont.base.research.ResearchBrowser;
import me.evrimex.thaumacont.base.research.ResearchCatalogs;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/**
 * None of the tests removes what it registers, such as providers, masks, bus listeners, drop
 * handlers and converters. Each one therefore uses its own apitest ids, markers and player names,
 * and the bus listeners check which player an event is for.
 */
class ApiTest {
    /**
     * Returns the API's Aspect type that the helper methods take. An unknown tag throws here,
     * while Aspect.getAspect answers null for the same unknown tag.
     */
    static me.evrimex.thaumacont.base.api.aspects.Aspect legacy(String tag) { return me.evrimex.thaumacont.base.api.aspects.Aspect.of(tag); }

    /**
     * Builds a one-item stack of the registered item named by the id string.
     */
    static ItemStack stack(String id) { return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(id))); }

    @Test
    void aspectLookupsAndAnAddonsProviderGiveAStacksAspects() {
        // Called only for its side effect of bringing up the shared server, so that the aspect
        // catalog is filled before it is counted.
        BaseServer.server();
        // Only the sizes are compared: the helper lists must hold as many aspects and compounds as
        // the full catalog lists.
        assertEquals(TCAspects.catalog().all().size(), ThaumaContinuumApiHelper.getAllAspects(2).size());
        assertEquals(TCAspects.catalog().compounds().size(), ThaumaContinuumApiHelper.getAllCompoundAspects(1).size());
        // The API hands out the very catalog object, checked by identity rather than by equal
        // contents.
        assertSame(TCAspects.catalog(), ThaumaContinuumApi.aspects());
        assertEquals("ignis", legacy("ignis").getTag());
        assertNull(me.evrimex.thaumacont.base.api.aspects.Aspect.getAspect("nosuch"));
        assertThrows(RuntimeException.class, () -> legacy("nosuch"));
        // An addon's provider claims the stacks it marks; others pass on to the tables.
        ItemAspectProviders.register("apitest:marked", 100, query -> query.stack().m_41782_() && query.stack().m_41783_().m_128441_("apitest")
                ? ItemAspectProviders.Resolution.handled(Optional.of(new AspectAmounts().add(TCAspects.catalog().require("aer"), 9)))
                : ItemAspectProviders.Resolution.pass());
        // The compass gets a boolean apitest tag, so the provider registered just above claims it
        // and answers 9 aer. A compass without the tag gets pass() and falls through to the
        // tables, which give it no aer.
        ItemStack marked = stack("minecraft:compass");
        marked.m_41784_().m_128379_("apitest", true);
        assertEquals(9, ThaumaContinuumApiHelper.getObjectAspects(marked).getAmount(legacy("aer")));
        assertEquals(0, ThaumaContinuumApiHelper.getObjectAspects(stack("minecraft:compass")).getAmount(legacy("aer")));
    }

    @Test
    void anAddonsMaskHidesAnAspectUntilTheResearchIsDone() {
        BaseServer.server();
        // The addon's mask hides gelum from readers of its own (marked by a research of its own) until they know APITEST.
        AspectViews.register("apitest:hidden", 100, (reader, tag) -> !tag.equals("gelum") || !reader.research().contains("APITEST_BLIND") || reader.research().contains("APITEST"),
                new AspectViews.Mask("apitest.hidden", "apitest.hidden.desc", "apitest.hidden.contents", null, null, 0));
        // A Reader is built from a set of research keys plus a second set, left empty here. The
        // mask keeps every tag but gelum. It keeps gelum only when the reader lacks APITEST_BLIND
        // or knows APITEST. Blind has the marker without APITEST, so gelum is hidden; taught has
        // both, so gelum shows.
        var blind = new AspectViews.Reader(Set.of("APITEST_BLIND"), Set.of());
        var taught = new AspectViews.Reader(Set.of("APITEST_BLIND", "APITEST"), Set.of());
        assertFalse(AspectViews.visible(blind, "gelum"));
        assertTrue(AspectViews.visible(taught, "gelum"));
        // Two gelum and one aer, projected for the tooltip purpose: the mask drops gelum for blind
        // and keeps it for taught.
        var amounts = new AspectAmounts().add(TCAspects.catalog().require("gelum"), 2).add(TCAspects.catalog().require("aer"), 1);
        assertFalse(AspectViews.project(blind, amounts, AspectViews.Purpose.TOOLTIP).contains(TCAspects.catalog().require("gelum")));
        assertTrue(AspectViews.project(taught, amounts, AspectViews.Purpose.TOOLTIP).contains(TCAspects.catalog().require("gelum")));
    }

    @Test
    void essentiaMovesBetweenStoragesFoundAtTheirBlocks() {
        // Two jars two blocks apart on the overworld. Their block entities are cast to
        // EssentiaJarBlockEntity below, so the placed block must stay the essentia jar.
        var level = BaseServer.server().m_129783_();
        BlockPos from = new BlockPos(700, 64, 700), to = new BlockPos(702, 64, 700);
        level.m_7731_(from, TCArcane.ESSENTIA_JAR.get().m_49966_(), 3);
        level.m_7731_(to, TCArcane.ESSENTIA_JAR.get().m_49966_(), 3);
        Aspect ignis = TCAspects.catalog().require("ignis");
        ((EssentiaJarBlockEntity) level.m_7702_(from)).addToContainer(ignis, 10);
        // Storages are found by block position and side, here the top face of each jar.
        var source = EssentiaStorageApi.at(level, from, Direction.UP);
        var sink = EssentiaStorageApi.at(level, to, Direction.UP);
        // Asking for 6 of the 10 ignis moves all 6: the expected record has 6 first and zeros
        // after, and the jars then hold 4 and 6.
        assertEquals(new EssentiaStorageApi.Transfer(6, 0, 0), EssentiaStorageApi.transfer(source, sink, ignis, 6));
        assertEquals(4, ((EssentiaJarBlockEntity) level.m_7702_(from)).amount());
        assertEquals(6, ((EssentiaJarBlockEntity) level.m_7702_(to)).amount());
        // The jar holds one aspect: aqua is refused, and nothing moves from a storage to itself.
        assertEquals(0, EssentiaStorageApi.transfer(source, sink, TCAspects.catalog().require("aqua"), 3).inserted());
        // Using one storage as both ends yields an all-zero record and does not throw.
        assertEquals(new EssentiaStorageApi.Transfer(0, 0, 0), EssentiaStorageApi.transfer(source, source, ignis, 3));
        // A negative amount is rejected outright rather than treated as zero.
        assertThrows(IllegalArgumentException.class, () -> EssentiaStorageApi.transfer(source, sink, ignis, -1));
    }

    @Test
    void researchPointsScanningAndWarpThroughTheHelpers() {
        ServerPlayer player = BaseServer.join("ApiUser");
        // The finally makes the player leave even when an assertion fails.
        try {
            // Adding 5 gelum points also marks gelum as discovered. The count check allows more
            // than 5 rather than demanding exactly 5.
            ThaumaContinuumApiHelper.addResearchPoints(player, legacy("gelum"), (short) 5);
            assertTrue(ThaumaContinuumApiHelper.hasDiscoveredAspect(player, legacy("gelum")));
            assertTrue(ThaumaContinuumApiHelper.getDiscoveredAspects(player).getAmount(legacy("gelum")) >= 5);
            assertThrows(RuntimeException.class, () -> ThaumaContinuumApiHelper.completeResearch(player, "NOSUCHRESEARCH"));
            // Scanning a held stack that the tables value teaches it once.
            var item = ServerAspectDataRow.first();
            int scanned = knowledge(player).scannedKeys(PlayerKnowledge.ScanKind.OBJECT).size();
            StoredItemScanning.scan(player, stack(item));
            assertEquals(scanned + 1, knowledge(player).scannedKeys(PlayerKnowledge.ScanKind.OBJECT).size());
            // A second scan of the same item leaves the count at scanned + 1, so each object key
            // is recorded once.
            StoredItemScanning.scan(player, stack(item));
            assertEquals(scanned + 1, knowledge(player).scannedKeys(PlayerKnowledge.ScanKind.OBJECT).size());
            // Crafting warp of an item.
            ThaumaContinuumApi.addWarpToItem(ResourceLocation.parse("minecraft:heart_of_the_sea"), 3);
            assertEquals(3, ThaumaContinuumApi.craftingWarp(stack("minecraft:heart_of_the_sea")).getAsInt());
            assertTrue(ThaumaContinuumApi.craftingWarp(stack("minecraft:flint")).isEmpty());
            assertThrows(IllegalArgumentException.class, () -> ThaumaContinuumApi.addWarpToItem(ResourceLocation.parse("minecraft:flint"), -1));
        } finally {
            Host.leave(player);
        }
    }

    @Test
    void knowledgeChangesArePostedAndWarpListenersCancelOrAdjustThem() {
        ServerPlayer player = BaseServer.join("EventUser");
        List<String> seen = new ArrayList<>();
        MinecraftForge.EVENT_BUS.addListener((WarpChangeEvent e) -> {
            if (e.getPlayer() != player) return;
            seen.add("warp " + e.getKind() + " " + e.getDelta());
            // The listener records each delta before changing it. It cancels every sticky change
            // and rewrites any other delta to 2.
            if (e.getKind() == PlayerKnowledge.WarpKind.STICKY) e.setCanceled(true); else e.setDelta(2);
        });
        MinecraftForge.EVENT_BUS.addListener((ResearchCompletedEvent e) -> { if (e.getPlayer() == player) seen.add("research " + e.getResearchKey()); });
        MinecraftForge.EVENT_BUS.addListener((AspectDiscoveredEvent e) -> { if (e.getPlayer() == player) seen.add("aspect " + e.getAspect().getTag()); });
        try {
            // Trace: sticky 4 is posted and cancelled, so sticky warp stays 0. Permanent 5 is
            // posted and rewritten, so 2 is stored, while seen keeps the posted 4 and 5.
            ThaumaContinuumApiHelper.addStickyWarpToPlayer(player, 4);
            ThaumaContinuumApiHelper.addWarpToPlayer(player, 5, false);
            assertEquals(0, knowledge(player).warp(PlayerKnowledge.WarpKind.STICKY));
            assertEquals(2, knowledge(player).warp(PlayerKnowledge.WarpKind.PERMANENT));
            // The first catalog entry supplies a research key that surely exists.
            String key = ResearchCatalogs.catalog().all().get(0).key();
            ThaumaContinuumApiHelper.completeResearch(player, key);
            ThaumaContinuumApiHelper.addResearchPoints(player, legacy("gelum"), (short) 5);
            // The warp events come first, in call order. Because the gelum points are given last,
            // the aspect event is expected as the last entry.
            assertEquals(List.of("warp STICKY 4", "warp PERMANENT 5"), seen.subList(0, 2));
            assertTrue(seen.contains("research " + key), seen::toString);
            assertEquals("aspect gelum", seen.get(seen.size() - 1));
        } finally {
            Host.leave(player);
        }
    }

    @Test
    void aResearchTooltipIsPostedToListeners() throws Exception {
        // ClientSide.run is given this class and the method name as a string, so renaming tooltip
        // means changing this string as well.
        ClientSide.run(ApiTest.class, "tooltip");
    }

    /**
     * Draws the first research's tooltip through ResearchNodeTooltip on the running Minecraft
     * instance. It expects exactly one ResearchTooltipEvent, carrying that research's key.
     */
    static void tooltip(ServerPlayer player) {
        List<String> seen = new ArrayList<>();
        MinecraftForge.EVENT_BUS.addListener((ResearchTooltipEvent e) -> seen.add(e.research()));
        var research = ResearchCatalogs.catalog().all().get(0);
        Minecraft minecraft = Minecraft.m_91087_();
        ResearchNodeTooltip.drawNative(new GuiGraphics(minecraft, null), minecraft.f_91062_, ResearchBrowser.Node.of(research), null, 0, 0, 400);
        assertEquals(List.of(research.key()), seen);
    }

    /**
     * Looks up the player's saved knowledge in the server's saved data by the player's id.
     * orElseThrow fails the calling test when none is stored. Callers fetch it again after each
     * change rather than keeping an earlier result.
     */
    static PlayerKnowledge knowledge(ServerPlayer player) {
        return KnowledgeSavedData.get(player.f_8924_).snapshot(player.m_20148_()).orElseThrow();
    }

    /** The first item of the shipped item_aspects rows. */
    static final class ServerAspectDataRow {
        /**
         * Walks the synced item_aspects directory to the explicit file, then to its first entry,
         * then to that entry's first item id. If any of these is missing, the chain throws and
         * fails the caller.
         */
        static String first() {
            return me.evrimex.thaumacont.base.aspect.sync.ServerAspectData.snapshot().directory("item_aspects").get("thaumacontinuum:explicit")
                    .getAsJsonObject().getAsJsonArray("entries").get(0).getAsJsonObject().getAsJsonArray("items").get(0).getAsString();
        }
    }

    @Test
    void anInfusionCommitsAllOrNothing() {
        List<String> log = new ArrayList<>();
        // validate always passes, so only commit's result decides the outcome. Each commit and
        // abort is logged, so the tests can check the order of calls.
        class Step implements InfusionCommit.Operation {
            final String name;
            final boolean ok;
            Step(String name, boolean ok) { this.name = name; this.ok = ok; }
            @Override public boolean validate() { return true; }
            @Override public boolean commit() { log.add("commit " + name); return ok; }
            @Override public void abort() { log.add("abort " + name); }
        }
        // The parts are passed as suppliers of steps, with the output step given separately.
        List<Supplier<Step>> parts = List.of(() -> new Step("a", true), () -> new Step("b", true));
        // On success the log shows the parts committing in list order and the output committing
        // last.
        assertTrue(InfusionCommit.execute(parts, new Step("out", true)));
        assertEquals(List.of("commit a", "commit b", "commit out"), log);
        log.clear();
        // When b's commit fails, the output is never committed, and both parts are aborted,
        // including a, which had already committed.
        assertFalse(InfusionCommit.execute(List.of(() -> new Step("a", true), () -> new Step("b", false)), new Step("out", true)));
        assertFalse(log.contains("commit out"));
        assertTrue(log.containsAll(List.of("abort a", "abort b")));
    }

    @Test
    void aWandMadeThroughTheApiPaysVisCosts() {
        ServerPlayer player = BaseServer.join("WandUser");
        try {
            // The before > 0 check below needs this wand to start with some aer.
            ItemStack wand = ThaumaContinuumApi.createWand("wood", "iron", false, true);
            CastingWandItem item = (CastingWandItem) wand.m_41720_();
            Aspect aer = TCAspects.catalog().require("aer");
            int before = item.vis(wand, aer);
            assertTrue(before > 0);
            AspectList cost = new AspectList().add(legacy("aer"), 1);
            // A cost of 1 aer is paid and the wand's aer drops. A flint stack is no wand, so the
            // same call returns false instead of throwing.
            assertTrue(ThaumaContinuumApiHelper.consumeVisFromWand(wand, player, cost, true, false));
            assertTrue(item.vis(wand, aer) < before);
            assertFalse(ThaumaContinuumApiHelper.consumeVisFromWand(stack("minecraft:flint"), player, cost, true, false));
            // An unknown rod name throws.
            assertThrows(RuntimeException.class, () -> ThaumaContinuumApi.createWand("nosuch", "iron", false, true));
        } finally {
            Host.leave(player);
        }
    }

    @Test
    void aPlannerTurnsAnOrbsValueIntoWholeItemsAndTheRestStaysAnOrb() {
        ServerPlayer player = BaseServer.join("Dropper");
        try {
            var level = player.m_284548_();
            Aspect perditio = TCAspects.catalog().require("perditio");
            // Perditio drops become flint at 3 value per item, put into the player's inventory
            // with an empty tag. For any other aspect the handler returns empty so it passes.
            me.evrimex.thaumacont.base.api.aspects.AspectDropHandlers.registerHandler("apitest:flint", 100, drop -> drop.aspect() == perditio
                    ? Optional.of(new me.evrimex.thaumacont.base.api.aspects.AspectDropHandlers.Conversion(stack("minecraft:flint"), 3, player.m_150109_(), new net.minecraft.nbt.CompoundTag()))
                    : Optional.empty());
            // Trace: an orb worth 10 perditio buys 10 / 3 = 3 flint for 9 value, and the remaining
            // 1 must become a new orb.
            var orb = new me.evrimex.thaumacont.base.content.AspectOrbEntity(level, player.m_20185_(), player.m_20186_(), player.m_20189_(), perditio, 10);
            assertTrue(me.evrimex.thaumacont.base.api.aspects.AspectDropHandlers.spawn(level, player, orb));
            // Sums flint over every inventory slot, wherever the three items were placed.
            int flint = 0;
            for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++)
                if (player.m_150109_().m_8020_(slot).m_41720_() == stack("minecraft:flint").m_41720_()) flint += player.m_150109_().m_8020_(slot).m_41613_();
            assertEquals(3, flint);
            // The unplaced value goes on as a new orb worth 1; the original is not spawned.
            var orbs = level.m_45976_(me.evrimex.thaumacont.base.content.AspectOrbEntity.class, player.m_20191_().m_82400_(2));
            assertTrue(orbs.stream().anyMatch(o -> o != orb && o.value() == 1 && o.aspect() == perditio), orbs.toString());
            assertFalse(orbs.contains(orb));
            // A value per item of 0 is rejected when the Conversion is built.
            assertThrows(IllegalArgumentException.class, () -> new me.evrimex.thaumacont.base.api.aspects.AspectDropHandlers.Conversion(stack("minecraft:flint"), 0, null, new net.minecraft.nbt.CompoundTag()));
            // Removes every orb found, so none lingers into later tests.
            orbs.forEach(o -> o.m_146870_());
        } finally {
            Host.leave(player);
        }
    }

    @Test
    void anAddonDrawsFromAndRefillsANodeWithinItsBase() {
        var level = BaseServer.server().m_129783_();
        BlockPos pos = new BlockPos(720, 66, 720);
        assertTrue(me.evrimex.thaumacont.base.content.AuraNodeGeneration.createRandom(level, pos, net.minecraft.util.RandomSource.m_216335_(5), false, false, false));
        var node = (me.evrimex.thaumacont.base.content.AuraNodeBlockEntity) level.m_7702_(pos);
        // The base is the node's full amount per aspect; the test works on its first aspect.
        var base = me.evrimex.thaumacont.base.api.nodes.NodeApi.getBase(node);
        var aspect = base.getAspects()[0];
        int charge = node.aspects().amount(aspect.unwrap());
        // A simulated draw of 3 reports min(3, charge): a node holding 2 answers 2, and the charge
        // stays unchanged.
        assertEquals(Math.min(3, charge), me.evrimex.thaumacont.base.api.nodes.NodeApi.extract(node, aspect, 3, true));
        assertEquals(charge, node.aspects().amount(aspect.unwrap()), "a simulated draw takes nothing");
        int taken = me.evrimex.thaumacont.base.api.nodes.NodeApi.extract(node, aspect, 3, false);
        assertEquals(charge - taken, node.aspects().amount(aspect.unwrap()));
        // Refilling stops at the node's base.
        assertEquals(base.getAmount(aspect) - (charge - taken), me.evrimex.thaumacont.base.api.nodes.NodeApi.insert(node, aspect, 10_000, false));
        assertEquals(base.getAmount(aspect), node.aspects().amount(aspect.unwrap()));
        // A negative amount throws rather than drawing nothing.
        assertThrows(IllegalArgumentException.class, () -> me.evrimex.thaumacont.base.api.nodes.NodeApi.extract(node, aspect, -1, false));
    }

    @Test
    void aFeatureSwitchFollowsTheProfileUnlessSetOutright() {
        BaseServer.server();
        // The server config's feature model, as the book conditions find it through the loaded spec.
        var config = me.evrimex.thaumacont.base.api.config.RevivalConfig.forSpec(me.evrimex.thaumacont.base.config.TCConfig.SERVER_SPEC);
        assertSame(me.evrimex.thaumacont.base.config.TCConfig.SERVER.revival, config);
        assertNull(me.evrimex.thaumacont.base.api.config.RevivalConfig.forSpec(new Object()));
        assertTrue(config.loaded());
        // Takes the first option and saves its configured setting, because the config is shared
        // and the finally must restore it.
        var option = config.options().values().iterator().next();
        var saved = option.configured();
        try {
            // TRUE or a plain false overrides the profile. DEFAULT makes the value follow the
            // option's defaults for the current profile.
            option.set(me.evrimex.thaumacont.base.api.config.FeatureSetting.TRUE);
            assertTrue(option.getAsBoolean());
            option.set(false);
            assertFalse(option.getAsBoolean());
            option.set(me.evrimex.thaumacont.base.api.config.FeatureSetting.DEFAULT);
            assertEquals(option.defaults.in(config.profile()), option.getAsBoolean());
        } finally {
            option.set(saved);
        }
    }

    @Test
    void externalResourceConvertersSeeTheirOwnersResourcesInIdOrder() {
        // A mutable map, because the converters write into it.
        Map<String, byte[]> files = new HashMap<>(Map.of("a.txt", new byte[] {1}));
        // Registered as b then a, but prepare runs them in id order. So apitest:a first sets a.txt
        // to 2, then apitest:b copies a.txt into b.txt, which is why b.txt holds 2 and not 1.
        ExternalResourceConverters.register(ResourceLocation.parse("apitest:b"), map -> map.put("b.txt", map.get("a.txt")));
        ExternalResourceConverters.register(ResourceLocation.parse("apitest:a"), map -> map.put("a.txt", new byte[] {2}));
        // A second converter under an id already used is refused.
        assertThrows(IllegalArgumentException.class, () -> ExternalResourceConverters.register(ResourceLocation.parse("apitest:a"), map -> {}));
        ExternalResourceConverters.prepare("apitest", files);
        assertArrayEquals(new byte[] {2}, files.get("b.txt"));
        // Preparing for another owner runs none of the apitest converters, so the map still has
        // its two files.
        ExternalResourceConverters.prepare("other", files);
        assertEquals(2, files.size());
    }
}
