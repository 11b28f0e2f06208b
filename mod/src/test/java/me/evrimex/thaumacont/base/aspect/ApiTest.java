/*
 * The public API as an addon calls it on the running server: the aspect lookups and providers,
 * per-player aspect masks, essentia storage and transfer, research, scanning of a held stack,
 * crafting warp, the all-or-nothing infusion commit, wands and their vis, and the external
 * resource converters. Unknown aspects, research keys and wand parts, and negative amounts, fail.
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
import me.evrimex.thaumacont.base.api.research.StoredItemScanning;
import me.evrimex.thaumacont.base.api.resources.ExternalResourceConverters;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.EssentiaJarBlockEntity;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class ApiTest {
    static me.evrimex.thaumacont.base.api.aspects.Aspect legacy(String tag) { return me.evrimex.thaumacont.base.api.aspects.Aspect.of(tag); }

    static ItemStack stack(String id) { return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(id))); }

    @Test
    void aspectLookupsAndAnAddonsProviderGiveAStacksAspects() {
        BaseServer.server();
        assertEquals(TCAspects.catalog().all().size(), ThaumaContinuumApiHelper.getAllAspects(2).size());
        assertEquals(TCAspects.catalog().compounds().size(), ThaumaContinuumApiHelper.getAllCompoundAspects(1).size());
        assertSame(TCAspects.catalog(), ThaumaContinuumApi.aspects());
        assertEquals("ignis", legacy("ignis").getTag());
        assertNull(me.evrimex.thaumacont.base.api.aspects.Aspect.getAspect("nosuch"));
        assertThrows(RuntimeException.class, () -> legacy("nosuch"));
        // An addon's provider claims compasses; other stacks pass on to the tables.
        ItemAspectProviders.register("apitest:compass", 100, query -> query.stack().m_41720_() == stack("minecraft:compass").m_41720_()
                ? ItemAspectProviders.Resolution.handled(Optional.of(new AspectAmounts().add(TCAspects.catalog().require("aer"), 9)))
                : ItemAspectProviders.Resolution.pass());
        assertEquals(9, ThaumaContinuumApiHelper.getObjectAspects(stack("minecraft:compass")).getAmount(legacy("aer")));
        assertEquals(0, ThaumaContinuumApiHelper.getObjectAspects(stack("minecraft:flint")).getAmount(legacy("aer")));
    }

    @Test
    void anAddonsMaskHidesAnAspectUntilTheResearchIsDone() {
        BaseServer.server();
        AspectViews.register("apitest:hidden", 100, (reader, tag) -> !tag.equals("gelum") || reader.research().contains("APITEST"),
                new AspectViews.Mask("apitest.hidden", "apitest.hidden.desc", "apitest.hidden.contents", null, null, 0));
        var blind = AspectViews.Reader.empty();
        var taught = new AspectViews.Reader(Set.of("APITEST"), Set.of());
        assertFalse(AspectViews.visible(blind, "gelum"));
        assertTrue(AspectViews.visible(taught, "gelum"));
        var amounts = new AspectAmounts().add(TCAspects.catalog().require("gelum"), 2).add(TCAspects.catalog().require("aer"), 1);
        assertFalse(AspectViews.project(blind, amounts, AspectViews.Purpose.TOOLTIP).contains(TCAspects.catalog().require("gelum")));
        assertTrue(AspectViews.project(taught, amounts, AspectViews.Purpose.TOOLTIP).contains(TCAspects.catalog().require("gelum")));
    }

    @Test
    void essentiaMovesBetweenStoragesFoundAtTheirBlocks() {
        var level = BaseServer.server().m_129783_();
        BlockPos from = new BlockPos(700, 64, 700), to = new BlockPos(702, 64, 700);
        level.m_7731_(from, TCArcane.ESSENTIA_JAR.get().m_49966_(), 3);
        level.m_7731_(to, TCArcane.ESSENTIA_JAR.get().m_49966_(), 3);
        Aspect ignis = TCAspects.catalog().require("ignis");
        ((EssentiaJarBlockEntity) level.m_7702_(from)).addToContainer(ignis, 10);
        var source = EssentiaStorageApi.at(level, from, Direction.UP);
        var sink = EssentiaStorageApi.at(level, to, Direction.UP);
        assertEquals(new EssentiaStorageApi.Transfer(6, 0, 0), EssentiaStorageApi.transfer(source, sink, ignis, 6));
        assertEquals(4, ((EssentiaJarBlockEntity) level.m_7702_(from)).amount());
        assertEquals(6, ((EssentiaJarBlockEntity) level.m_7702_(to)).amount());
        // The jar holds one aspect: aqua is refused, and nothing moves from a storage to itself.
        assertEquals(0, EssentiaStorageApi.transfer(source, sink, TCAspects.catalog().require("aqua"), 3).inserted());
        assertEquals(new EssentiaStorageApi.Transfer(0, 0, 0), EssentiaStorageApi.transfer(source, source, ignis, 3));
        assertThrows(IllegalArgumentException.class, () -> EssentiaStorageApi.transfer(source, sink, ignis, -1));
    }

    @Test
    void researchPointsScanningAndWarpThroughTheHelpers() {
        ServerPlayer player = BaseServer.join("ApiUser");
        try {
            ThaumaContinuumApiHelper.addResearchPoints(player, legacy("gelum"), (short) 5);
            assertTrue(ThaumaContinuumApiHelper.hasDiscoveredAspect(player, legacy("gelum")));
            assertTrue(ThaumaContinuumApiHelper.getDiscoveredAspects(player).getAmount(legacy("gelum")) >= 5);
            assertThrows(RuntimeException.class, () -> ThaumaContinuumApiHelper.completeResearch(player, "NOSUCHRESEARCH"));
            // Scanning a held stack that the tables value teaches it once.
            var item = ServerAspectDataRow.first();
            int scanned = knowledge(player).scannedKeys(PlayerKnowledge.ScanKind.OBJECT).size();
            StoredItemScanning.scan(player, stack(item));
            assertEquals(scanned + 1, knowledge(player).scannedKeys(PlayerKnowledge.ScanKind.OBJECT).size());
            StoredItemScanning.scan(player, stack(item));
            assertEquals(scanned + 1, knowledge(player).scannedKeys(PlayerKnowledge.ScanKind.OBJECT).size());
            // Crafting warp of an item.
            ThaumaContinuumApi.addWarpToItem(ResourceLocation.parse("minecraft:compass"), 3);
            assertEquals(3, ThaumaContinuumApi.craftingWarp(stack("minecraft:compass")).getAsInt());
            assertTrue(ThaumaContinuumApi.craftingWarp(stack("minecraft:flint")).isEmpty());
            assertThrows(IllegalArgumentException.class, () -> ThaumaContinuumApi.addWarpToItem(ResourceLocation.parse("minecraft:flint"), -1));
        } finally {
            Host.leave(player);
        }
    }

    static PlayerKnowledge knowledge(ServerPlayer player) {
        return KnowledgeSavedData.get(player.f_8924_).snapshot(player.m_20148_()).orElseThrow();
    }

    /** The first item of the shipped item_aspects rows. */
    static final class ServerAspectDataRow {
        static String first() {
            return me.evrimex.thaumacont.base.aspect.sync.ServerAspectData.snapshot().directory("item_aspects").values().iterator().next()
                    .getAsJsonObject().getAsJsonArray("entries").get(0).getAsJsonObject().getAsJsonArray("items").get(0).getAsString();
        }
    }

    @Test
    void anInfusionCommitsAllOrNothing() {
        List<String> log = new ArrayList<>();
        class Step implements InfusionCommit.Operation {
            final String name;
            final boolean ok;
            Step(String name, boolean ok) { this.name = name; this.ok = ok; }
            @Override public boolean validate() { return true; }
            @Override public boolean commit() { log.add("commit " + name); return ok; }
            @Override public void abort() { log.add("abort " + name); }
        }
        List<Supplier<Step>> parts = List.of(() -> new Step("a", true), () -> new Step("b", true));
        assertTrue(InfusionCommit.execute(parts, new Step("out", true)));
        assertEquals(List.of("commit a", "commit b", "commit out"), log);
        log.clear();
        assertFalse(InfusionCommit.execute(List.of(() -> new Step("a", true), () -> new Step("b", false)), new Step("out", true)));
        assertFalse(log.contains("commit out"));
        assertTrue(log.containsAll(List.of("abort a", "abort b")));
    }

    @Test
    void aWandMadeThroughTheApiPaysVisCosts() {
        ServerPlayer player = BaseServer.join("WandUser");
        try {
            ItemStack wand = ThaumaContinuumApi.createWand("wood", "iron", false, true);
            CastingWandItem item = (CastingWandItem) wand.m_41720_();
            Aspect aer = TCAspects.catalog().require("aer");
            int before = item.vis(wand, aer);
            assertTrue(before > 0);
            AspectList cost = new AspectList().add(legacy("aer"), 1);
            assertTrue(ThaumaContinuumApiHelper.consumeVisFromWand(wand, player, cost, true, false));
            assertTrue(item.vis(wand, aer) < before);
            assertFalse(ThaumaContinuumApiHelper.consumeVisFromWand(stack("minecraft:flint"), player, cost, true, false));
            assertThrows(RuntimeException.class, () -> ThaumaContinuumApi.createWand("nosuch", "iron", false, true));
        } finally {
            Host.leave(player);
        }
    }

    @Test
    void externalResourceConvertersSeeTheirOwnersResourcesInIdOrder() {
        Map<String, byte[]> files = new HashMap<>(Map.of("a.txt", new byte[] {1}));
        ExternalResourceConverters.register(ResourceLocation.parse("apitest:b"), map -> map.put("b.txt", map.get("a.txt")));
        ExternalResourceConverters.register(ResourceLocation.parse("apitest:a"), map -> map.put("a.txt", new byte[] {2}));
        assertThrows(IllegalArgumentException.class, () -> ExternalResourceConverters.register(ResourceLocation.parse("apitest:a"), map -> {}));
        ExternalResourceConverters.prepare("apitest", files);
        assertArrayEquals(new byte[] {2}, files.get("b.txt"));
        ExternalResourceConverters.prepare("other", files);
        assertEquals(2, files.size());
    }
}
