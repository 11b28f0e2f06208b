/*
 * ThaumicFutures as the host starts it: its content registered, the feature switchboard gating
 * items, recipes and research, research filtered by loaded mods, old worlds' ids remapped, and the
 * restored devices (everfull urn, thaumic sponge) worked by the stand-in world's ticks; with Botania and Ex Deorum
 * listed, the revealing helmet upgrade keeps the helmet's wear and nitor is a crucible heat source. With EvilCraft
 * installed, its gems come out of the base mod's loot bags; with Immersive Engineering listed, its external heater
 * heats the alchemy furnace.
 */
package me.evrimex.thaumacont.futures;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.google.gson.JsonParser;

import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.api.config.FeatureRecipes;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.futures.expansion.RestoredContent;
import me.evrimex.thaumacont.futures.inscription.FocalArts;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;
import org.junit.jupiter.api.Test;

class FuturesTest {
    /**
     * Every test in this class works in the one level held by the shared server, so each test
     * builds at its own far-off coordinates (7000, 7010, 7020) to keep its blocks out of the
     * others' way.
     */
    private static ServerLevel level() { return BaseServer.server().m_129783_(); }

    @Test
    void theModStartsWithItsRestoredContent() {
        // The server is fetched only so that the host is up and its content registered before the
        // registry lookups run; the returned server is not used.
        BaseServer.server();
        // Each id is also passed as the assertion message, so a failure names the item that is
        // missing rather than just failing.
        for (String item : new String[]{"alchemical_brass_ingot", "alchemical_brass_sheet", "alchemical_brass_block", "essentia_extractor",
                "everfull_urn", "restored_smelter", "focus_builder", "focus_shard", "lesser_focus", "focal_inscriber", "dioptra",
                "arcane_pattern_crafter", "automated_crossbow", "autocaster", "thaumic_sponge", "ancient_matrix"})
            assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("thaumacont_futures", item)), item);
        // The brass block is checked in the block registry too, not only as an item.
        assertNotNull(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("thaumacont_futures", "alchemical_brass_block")));
    }

    @Test
    void switchingTheRestorationGroupOffGatesItsItemsRecipesAndResearch() {
        ServerPlayer player = BaseServer.join("Switch");
        // This option is shared by every test on the same server. The finally block sets it back
        // to true so that a failed assertion cannot leave the restoration group off for later
        // tests.
        var restoration = FutureFeatures.Group.RESTORATION.option();
        // The lesser focus belongs to the restoration group, so right-clicking with it is what the
        // switch is expected to block.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(FocalArts.LESSER.get()));
        ResourceLocation slivers = new ResourceLocation("thaumacont_futures", "restored/quartz_slivers");
        try {
            // post returns true only when a listener cancelled the event. With the group on,
            // nothing cancels the use of the focus.
            assertFalse(MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND)));
            assertTrue(FeatureRecipes.enabled(slivers));
            restoration.set(false);
            // With the group off, a listener cancels the same right-click, so the focus does
            // nothing.
            assertTrue(MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND)), "a disabled focus is not used");
            assertFalse(FeatureRecipes.enabled(slivers));
            assertFalse(FutureFeatures.researchEnabled("thaumacont_futures:INSCRIPTION_BOLT"));
            // focus_builder is in no group, so it stays enabled while the restoration group is
            // off. The switch reaches only its own group's items.
            assertTrue(FutureFeatures.itemEnabled("focus_builder"), "an item of no group stays");
        } finally {
            restoration.set(true);
            // The player is removed in the finally block as well, so a failure here does not leave
            // the player on the shared server.
            host.Host.leave(player);
        }
        // This check runs after the finally block and shows that setting the option back to true
        // brings the research back.
        assertTrue(FutureFeatures.researchEnabled("thaumacont_futures:INSCRIPTION_BOLT"));
    }

    @Test
    void researchEntriesNeedTheirModsLoaded() {
        // There are three entries: A names no mods, B needs botania, and C needs thaumacontinuum.
        var entries = JsonParser.parseString("[{\"key\":\"A\"},{\"key\":\"B\",\"required_mods\":[\"botania\"]},"
                + "{\"key\":\"C\",\"required_mods\":[\"thaumacontinuum\"]}]").getAsJsonArray();
        // The last argument says which mod ids count as loaded; here only thaumacontinuum does. So
        // B is dropped, A is kept because it names no mods, and C is kept.
        var kept = FutureResearch.apply("research_catalog", entries, id -> id.equals("thaumacontinuum"));
        // Comparing as a list also checks that the kept entries stay in their catalog order.
        assertEquals(List.of("A", "C"), kept.asList().stream().map(e -> e.getAsJsonObject().get("key").getAsString()).toList());
    }

    @Test
    void openedLootBagsGiveTheirTablesRowsAndEvilCraftsGems() {
        ServerPlayer player = BaseServer.join("Bagger");
        var rare = me.evrimex.thaumacont.base.content.TCItems.lootBag(me.evrimex.thaumacont.base.content.LootBagItem.Kind.RARE);
        ItemStack bags = new ItemStack(rare, 8);
        player.m_21008_(InteractionHand.MAIN_HAND, bags);
        // Each use opens one bag from the stack in the main hand, so eight uses empty the stack,
        // which the next assertion checks.
        for (int i = 0; i < 8; i++) rare.m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        assertTrue(bags.m_41619_());
        var inventory = player.m_150109_();
        var coin = ForgeRegistries.ITEMS.getValue(new ResourceLocation("thaumacontinuum", "gold_coin"));
        // The rare table gives its coins three at a time, also after EvilCraft's rows joined it.
        int coins = inventory.m_18947_(coin);
        // coins > 0 shows that the rare table's own rows still run. The modulo check rejects any
        // count that is not a whole number of three-coin drops, such as 7.
        assertTrue(coins > 0 && coins % 3 == 0, coins + " coins");
        // The two EvilCraft gem forms are summed, so a drop of either one passes.
        assertTrue(inventory.m_18947_(ForgeRegistries.ITEMS.getValue(new ResourceLocation("evilcraft", "dark_gem")))
                + inventory.m_18947_(ForgeRegistries.ITEMS.getValue(new ResourceLocation("evilcraft", "dark_gem_crushed"))) > 0);
        host.Host.leave(player);
    }

    @Test
    void anOldWorldsBrassIngotAndMovedItemsAreRemapped() {
        BaseServer.server();
        // The three mappings are the brass ingot under the base mod's old id, soul_core under this
        // mod's id, and an id that nothing claims.
        var brass = new MissingMappingsEvent.Mapping<>(ForgeRegistries.Keys.ITEMS, new ResourceLocation("thaumacontinuum", "alchemical_brass_ingot"));
        var moved = new MissingMappingsEvent.Mapping<>(ForgeRegistries.Keys.ITEMS, new ResourceLocation("thaumacont_futures", "soul_core"));
        var gone = new MissingMappingsEvent.Mapping<>(ForgeRegistries.Keys.ITEMS, new ResourceLocation("thaumacont_futures", "no_such_item"));
        // Posting the event lets the mod's listeners remap the mappings they know. getTarget()
        // stays null for any mapping that no listener handles.
        MinecraftForge.EVENT_BUS.post(new MissingMappingsEvent(List.of(brass, moved, gone)));
        assertSame(LegacyContent.BRASS.get(), brass.getTarget());
        // soul_core now lives in thaumacont_omniverse, so its old id must resolve to that exact
        // registry entry.
        assertSame(ForgeRegistries.ITEMS.getValue(new ResourceLocation("thaumacont_omniverse", "soul_core")), moved.getTarget());
        assertNull(gone.getTarget());
    }

    @Test
    void theRecipesOfBotaniaAndExDeorumLoadWithTheirMods() throws Exception {
        // The child process runs with this directory as its working directory, so any files it
        // writes end up under target/futures-integrations.
        java.io.File dir = new java.io.File("target/futures-integrations");
        dir.mkdirs();
        // A second JVM is started with -Dhost.with=botania,exdeorum, so only that process has
        // those mods listed. ClientSide is its main class and receives this class and the name of
        // the static method below.
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dhost.with=botania,exdeorum", "-cp", me.evrimex.thaumacont.base.client.ClientSide.classPath(),
                me.evrimex.thaumacont.base.client.ClientSide.class.getName(), FuturesTest.class.getName(), "integrationRecipes").directory(dir).redirectErrorStream(true).start();
        // All of the output is read before waitFor, so the child cannot block on a full pipe.
        // Because errors are merged into the same stream, the output becomes the failure message.
        String output = new String(process.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        // An exit code of 0 means every assertion in integrationRecipes passed inside the child.
        assertEquals(0, process.waitFor(), output);
    }

    /**
     * Runs inside the child JVM started above, where Botania and Ex Deorum are listed; a failed
     * assertion here shows up in this test as a non-zero exit code.
     */
    static void integrationRecipes(ServerPlayer player) {
        var recipes = player.f_8924_.m_129894_();
        // A crafting grid with no menu behind it is enough for matching recipes and building their
        // results.
        var grid = new net.minecraft.world.inventory.TransientCraftingContainer(null, 3, 3);
        ItemStack worn = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("botania", "manasteel_helmet")));
        // The helmet is given a wear value of 40, so the result can show that it keeps the input's
        // damage.
        worn.m_41721_(40);
        grid.m_6836_(0, worn);
        grid.m_6836_(1, new ItemStack(me.evrimex.thaumacont.base.content.TCItems.GOGGLES.get()));
        // The recipe is looked up by id; orElseThrow fails the test if the recipe did not load
        // along with Botania.
        var helmet = (net.minecraft.world.item.crafting.CraftingRecipe) recipes.m_44043_(new ResourceLocation("thaumacont_futures", "botania/manasteel_revealing_helmet")).orElseThrow();
        assertTrue(helmet.m_5818_(grid, player.m_9236_()));
        // A fresh helmet would have no wear, so a result damage of exactly 40 proves that it was
        // copied from the worn input.
        assertEquals(40, helmet.m_5874_(grid, player.m_9236_().m_9598_()).m_41773_(), "the helmet's wear carries over");
        var nitor = (thedarkcolour.exdeorum.recipe.crucible.CrucibleHeatRecipe) recipes.m_44043_(new ResourceLocation("thaumacont_futures", "exdeorum/heat_nitor")).orElseThrow();
        assertEquals(2, nitor.heatValue());
        // The Ex Deorum heat recipe must match the nitor block's default state, which is what
        // makes nitor a heat source under a crucible.
        assertTrue(nitor.blockPredicate().test(TCArcane.NITOR.get().m_49966_()));
    }

    @Test
    void anEverfullUrnFillsTheCauldronBesideIt() {
        BlockPos urn = new BlockPos(7000, 80, 0);
        level().m_46597_(urn, RestoredContent.URN.get().m_49966_());
        // The block placed beside the urn starts as one kind of cauldron and must have changed
        // into another kind after the ticks have run.
        level().m_46597_(urn.m_122029_(), Blocks.f_50256_.m_49966_());
        // Sixty ticks give the urn's own ticking time to act. Nothing else here changes the block
        // beside it.
        BaseServer.tick(60);
        assertEquals(Blocks.f_152476_, level().m_8055_(urn.m_122029_()).m_60734_());
    }

    @Test
    void aThaumicSpongeSoaksUpFluxAroundIt() {
        BlockPos sponge = new BlockPos(7010, 80, 0);
        // The flux gas is placed first, in the spot above where the sponge will go, so that the
        // sponge finds it as soon as it is placed.
        level().m_46597_(sponge.m_7494_(), TCArcane.FLUX_GAS.get().m_49966_());
        level().m_46597_(sponge, RestoredContent.SPONGE.get().m_49966_());
        // No ticks run between placing the sponge and these checks, so the gas is soaked up and
        // the sponge turns wet right when it is placed.
        assertTrue(level().m_46859_(sponge.m_7494_()));
        assertSame(RestoredContent.WET_SPONGE.get(), level().m_8055_(sponge).m_60734_());
        level().m_46597_(sponge.m_122030_(8), RestoredContent.SPONGE.get().m_49966_());
        // A second sponge eight blocks away has no gas next to it, so it stays the dry block.
        assertSame(RestoredContent.SPONGE.get(), level().m_8055_(sponge.m_122030_(8)).m_60734_(), "with nothing to soak it stays dry");
    }

    @Test
    void anImmersiveEngineeringHeaterKeepsTheAlchemyFurnaceBurningUntilItIsRemoved() {
        BlockPos pos = new BlockPos(7020, 80, 0);
        level().m_46597_(pos, TCArcane.ALCHEMY_FURNACE.get().m_49966_());
        var furnace = (me.evrimex.thaumacont.base.content.AlchemyFurnaceBlockEntity) level().m_7702_(pos);
        // The heater capability is asked for on the furnace's top face.
        var heat = furnace.getCapability(blusunrize.immersiveengineering.api.tool.ExternalHeaterHandler.CAPABILITY, net.minecraft.core.Direction.UP);
        int cost = blusunrize.immersiveengineering.api.tool.ExternalHeaterHandler.defaultFurnaceEnergyCost;
        // An amount one short of the furnace's energy cost is refused as a whole (0 is taken) and
        // leaves the furnace unlit. An amount equal to the cost is taken in full and lights it.
        assertEquals(0, heat.orElseThrow().doHeatTick(cost - 1, true));
        assertFalse(furnace.burning());
        assertEquals(cost, heat.orElseThrow().doHeatTick(cost, true));
        assertTrue(furnace.burning());
        // Removing the furnace block must invalidate the capability, so a heater holding the lazy
        // optional can no longer reach the removed furnace.
        level().m_46747_(pos);
        assertFalse(heat.isPresent(), "a heater keeps no removed furnace");
    }
}
