/*
 * Tinkerer's jobs as the host loads the addon: its base API hooks (pouch focus storage and the
 * research prerequisites), the bases enchantment entries, the KubeJS event group feeding the server
 * data, the /ttgascheck gates and gas checks, and the arcane acquisition game test.
 */
package me.evrimex.thaumacont.tinkerer;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonElement;
import com.mojang.brigadier.CommandDispatcher;
import dev.latvian.mods.kubejs.bindings.event.ServerEvents;
import dev.latvian.mods.kubejs.script.BindingsEvent;
import dev.latvian.mods.kubejs.script.ScriptType;
import dev.latvian.mods.kubejs.script.data.DataPackEventJS;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.api.wands.FocusStorageRegistry;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.research.ResearchCatalogs;
import me.evrimex.thaumacont.bases.api.EnchantingCompatibility;
import me.evrimex.thaumacont.tinkerer.compat.BasesEnchantments;
import me.evrimex.thaumacont.tinkerer.compat.kubejs.AddonEvents;
import me.evrimex.thaumacont.tinkerer.compat.kubejs.ThaumicTinkererKubeJSPlugin;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.GameTestInfo;
import net.minecraft.gametest.framework.GameTestRunner;
import net.minecraft.gametest.framework.GameTestTicker;
import net.minecraft.gametest.framework.TestFunction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Rotation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import org.junit.jupiter.api.Test;

/**
 * Exercises what the Tinkerer addon adds to the host once the base server is up. The ichor pouch
 * must expose a 117-slot focus storage that writes through to the stack. The research catalog must
 * carry the addon's parents. Bases enchantment registrations must keep the first key order but the
 * last value. A Java listener on the addon's KubeJS event group must turn into JSON tables during
 * the high-priority data event. The gas-check command must appear only when both the production
 * flag and the system property are set. The three game tests are driven by hand through a
 * GameTestTicker until they finish without an error.
 */
class TinkererTest {
    @Test
    void thePouchStoresFociAndTheResearchTakesTheAddonsParents() {
        // Called for its effect before any registry or catalog is queried; the returned server is
        // not used in this test.
        BaseServer.server();
        ItemStack pouch = new ItemStack(Tinkerer.ICHOR_POUCH.get());
        FocusStorageRegistry.Storage storage = FocusStorageRegistry.find(pouch).orElseThrow();
        // Slots are indexed 0 to 116, so index 116 below is the last valid slot.
        assertEquals(117, storage.slots());
        storage.set(116, new ItemStack(TCItems.EXCAVATION_FOCUS.get()));
        // Reading through IchorPouchItem.contents rather than the storage checks that a storage
        // write lands in the pouch stack itself.
        assertSame(TCItems.EXCAVATION_FOCUS.get(), IchorPouchItem.contents(pouch).get(116).m_41720_());
        // Putting a pouch into the pouch is refused even at slot 0, which is in range, so the
        // refusal comes from the item and not the index.
        assertThrows(IllegalArgumentException.class, () -> storage.set(0, new ItemStack(Tinkerer.ICHOR_POUCH.get())));
        // Passes when the plain focus pouch has no storage at all (orElse(true)) or has one of
        // another size, so only the ichor pouch gets 117 slots.
        assertTrue(FocusStorageRegistry.find(new ItemStack(TCItems.FOCUS_POUCH.get())).map(s -> s.slots() != 117).orElse(true));
        var catalog = ResearchCatalogs.catalog();
        assertTrue(catalog.require("thaumacont_tinkerer:INFUSED_POTIONS").parents().contains("thaumacont_tinkerer:FIRE_IGNIS"));
        // Hidden parents must be exactly this one-element list, not merely contain it.
        assertEquals(java.util.List.of("ELDRITCHMINOR"), catalog.require("thaumacont_tinkerer:ICHOR").hiddenParents());
    }

    @Test
    void basesEnchantmentsKeepTheirOrderAndTheLastValue() {
        EnchantingCompatibility.register("minecraft:sharpness", "thaumacont_bases:textures/ench/a.png", 4);
        EnchantingCompatibility.register("minecraft:looting", "thaumacont_bases:textures/ench/b.png", 6);
        // Sharpness is registered a second time with a new texture and base vis 9.
        EnchantingCompatibility.register("minecraft:sharpness", "thaumacont_bases:textures/ench/c.png", 9);
        var entries = BasesEnchantments.entries();
        // Sharpness stays the first key even though it was re-registered after looting, so
        // re-registering keeps an entry's place.
        assertEquals(ResourceLocation.parse("minecraft:sharpness"), entries.keySet().iterator().next());
        // The base vis comes from the later registration: 9, not 4.
        assertEquals(9, entries.get(ResourceLocation.parse("minecraft:sharpness")).baseVis());
        assertEquals("", entries.get(ResourceLocation.parse("minecraft:looting")).research());
    }

    @Test
    void scriptsOfTheTinkererGroupWriteTheAddonsTables() throws Exception {
        BaseServer.server();
        ThaumicTinkererKubeJSPlugin plugin = new ThaumicTinkererKubeJSPlugin();
        plugin.registerEvents();
        // GROUP is read by reflection because the test needs its handler map to attach a Java
        // listener.
        var group = AddonEvents.class.getDeclaredField("GROUP");
        group.setAccessible(true);
        var handlers = ((dev.latvian.mods.kubejs.event.EventGroup) group.get(null)).getHandlers();
        // The listener must be attached before HIGH_DATA is posted below, or no rows would be
        // written. It returns null as its result.
        handlers.get("imbuedFire").listenJava(ScriptType.SERVER, null, event -> {
            ((AddonEvents.Fire) event).add("ignis", "minecraft:stone", "minecraft:magma_block");
            ((AddonEvents.Fire) event).remove("aqua", "minecraft:ice");
            return null;
        });
        // Bindings are registered after the listener and before the data event, the order a server
        // script load would give.
        plugin.registerBindings(new BindingsEvent(ScriptType.SERVER));
        // Collects every JSON the data event emits, keyed by the id string.
        Map<String, JsonElement> pack = new TreeMap<>();
        ServerEvents.HIGH_DATA.post(ScriptType.SERVER, new DataPackEventJS() {
            @Override public void addJson(ResourceLocation id, JsonElement json) { pack.put(id.toString(), json); }
        });
        // The add call came first, so row 0 is the add and row 1 is the remove.
        var rows = pack.get("kubejs:imbued_fire/scripts").getAsJsonObject().getAsJsonArray("entries");
        // The row id is the aspect and the first block joined by a slash.
        assertEquals("ignis/minecraft:stone", rows.get(0).getAsJsonObject().get("id").getAsString());
        assertTrue(rows.get(1).getAsJsonObject().get("remove").getAsBoolean());
        // No listener wrote mob essences, so that table is expected to be absent.
        assertFalse(pack.containsKey("kubejs:mob_essences/scripts"));
    }

    @Test
    void theGasCheckCommandExistsOnlyInAProductionRunWithItsProperty() {
        var server = BaseServer.server();
        // On the running server, whose settings are at their defaults, the command is absent.
        assertNull(server.m_129892_().m_82094_().getRoot().getChild("ttgascheck"));
        System.setProperty("ttmodern.gasGameTests", "true");
        FMLEnvironment.production = true;
        try {
            CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
            // A fresh dispatcher gets the registration through the Forge event bus, so the command
            // is registered under the changed settings.
            MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher, net.minecraft.commands.Commands.CommandSelection.DEDICATED));
            assertNotNull(dispatcher.getRoot().getChild("ttgascheck"));
            CommandSourceStack operator = server.m_129893_();
            // Running the command with an unknown test name is expected to return 0.
            assertEquals(0, server.m_129892_().m_230957_(operator, "ttgascheck nosuchtest"));
        } finally {
            // Both globals are reset in finally so a failed assertion cannot leave later tests in
            // a production run with the property set.
            System.clearProperty("ttmodern.gasGameTests");
            FMLEnvironment.production = false;
        }
    }

    @Test
    void bothGasChecksPassWhileTheServerTicks() {
        var server = BaseServer.server();
        // x is bumped by 16 before each use, so the two checks are placed at x 112 and x 128 and
        // do not share ground.
        int x = 96;
        for (Consumer<GameTestHelper> check : List.<Consumer<GameTestHelper>>of(GasFunnelServerTests::personalLightNeverInterceptsWorkstationPicking,
                GasFunnelServerTests::tinkererGasSpreadLightAndCleanup)) {
            GameTestInfo info = new GameTestInfo(new TestFunction("tt_gas", "gas", "thaumacontinuum:wand_test_empty", 100, 0L, true, check), Rotation.NONE, server.m_129783_());
            GameTestTicker ticker = new GameTestTicker();
            GameTestRunner.m_127742_(info, new BlockPos(x += 16, 80, 64), ticker);
            // Runs at most 30 rounds, each advancing the server one tick and then the ticker, and
            // stops early once the state asserted below is reached.
            for (int i = 0; i < 30 && !info.m_127638_(); i++) { BaseServer.tick(1); ticker.m_127790_(); }
            assertNull(info.m_127642_());
            assertTrue(info.m_127638_());
        }
    }

    @Test
    void theArcaneAcquisitionGameTestPasses() {
        var server = BaseServer.server();
        var test = new TestFunction("tinkerer", "acquisition", "thaumacontinuum:wand_test_empty", 100, 0L, true,
                AcquisitionServerTests::tinkererArcaneAcquisitionPaysAndConsumes);
        GameTestInfo info = new GameTestInfo(test, Rotation.NONE, server.m_129783_());
        GameTestTicker ticker = new GameTestTicker();
        GameTestRunner.m_127742_(info, new BlockPos(64, 80, 64), ticker);
        // Unlike the gas checks, only the ticker is stepped here, up to 20 times, with no server
        // ticks between.
        for (int i = 0; i < 20 && !info.m_127638_(); i++) ticker.m_127790_();
        assertTrue(info.m_127638_());
        assertNull(info.m_127642_());
    }
}
