/*
 * Concilium's jobs as the host loads it: the KAMI stop both ways with the research enablement tied
 * to other mods, the thaumaturge's trade through its menu, and chat commands to a valet golem.
 */
package me.evrimex.thaumacont.concilium;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.api.golems.GolemApi;
import me.evrimex.thaumacont.base.api.research.ResearchCategories;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.FocusUpgrade;
import me.evrimex.thaumacont.base.content.FrostShardEntity;
import me.evrimex.thaumacont.base.content.GolemEntity;
import me.evrimex.thaumacont.base.content.TCEntities;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.WandFocusItem;
import me.evrimex.thaumacont.base.content.WandParts;
import me.evrimex.thaumacont.tinkerer.TinkererConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;
import org.junit.jupiter.api.Test;

class ConciliumTest {
    @Test
    void aCoolingFocusWithRefreezeFiresFrostShardsWhileTheWandIsHeldInUse() {
        ServerPlayer player = BaseServer.join("Cooler");
        // Each test that joins a player leaves it in a finally block, so a failed assertion does
        // not leave the player on the shared server for later tests.
        try {
            ServerLevel level = player.m_284548_();
            // The player is moved to 2900.5, 80, 0.5 before firing. The shard search below is
            // centred on the player's box, so it counts only shards near this spot.
            player.m_8999_(level, 2900.5, 80, 0.5, 0, 0);
            CastingWandItem wands = (CastingWandItem) TCItems.CASTING_WAND.get();
            ItemStack wand = wands.create(WandParts.Rod.SILVERWOOD, WandParts.Cap.IRON, false, true);
            ItemStack focus = new ItemStack(ConciliumItems.COOLING_FOCUS.get());
            ((WandFocusItem) focus.m_41720_()).applyUpgrade(focus, FocusUpgrade.require("thaumacont_concilium:refreeze"), 5);
            WandFocusItem.attach(wand, focus);
            player.m_21008_(InteractionHand.MAIN_HAND, wand);
            // A single use followed by one server tick must already have produced a shard within 8
            // blocks.
            wands.m_7203_(level, player, InteractionHand.MAIN_HAND);
            BaseServer.tick(1);
            assertFalse(level.m_45976_(FrostShardEntity.class, player.m_20191_().m_82400_(8)).isEmpty());
        } finally {
            Host.leave(player);
        }
    }

    @Test
    void itLoadsOnlyWithKamiAndTiesResearchToTheOtherMods() {
        BaseServer.server();
        // The load-complete event is posted on the mod's own bus, taken from its FMLModContainer,
        // so it reaches the mod's listeners. runEnqueuedWork then runs what they queued; with KAMI
        // on, this completes without throwing.
        var bus = ((FMLModContainer) ModList.get().getModContainerById(ThaumicConcilium.ID).orElseThrow()).getEventBus();
        FMLLoadCompleteEvent complete = new FMLLoadCompleteEvent();
        bus.post(complete);
        complete.runEnqueuedWork();
        // With KAMI off, the queued work must throw IllegalStateException naming enableKami=true.
        // The config value is shared, so the finally block turns it back on for the tests that
        // follow.
        TinkererConfig.KAMI.set(false);
        try {
            FMLLoadCompleteEvent stopped = new FMLLoadCompleteEvent();
            bus.post(stopped);
            assertTrue(assertThrows(IllegalStateException.class, stopped::runEnqueuedWork).getMessage().contains("enableKami=true"));
        } finally {
            TinkererConfig.KAMI.set(true);
        }
        // These two ids pin down the enablement results for the set of mods loaded in this run:
        // TCBOTANIA off, POLISHMENT on.
        assertFalse(ResearchCategories.enabled("thaumacont_concilium:TCBOTANIA"));
        assertTrue(ResearchCategories.enabled("thaumacont_concilium:POLISHMENT"));
    }

    @Test
    void aThaumaturgeTradesAnOfferedItemForRewards() {
        ServerLevel level = BaseServer.server().m_129783_();
        ServerPlayer player = BaseServer.join("Thaumaturgist");
        try {
        Thaumaturge merchant = ConciliumEntities.THAUMATURGE.get().m_20615_(level);
        merchant.m_6034_(player.m_20185_() + 1, player.m_20186_(), player.m_20189_());
        level.m_7967_(merchant);
        // Interacting while unhurt must report an action, and the next line requires the opened
        // menu to be a ThaumaturgeMenu.
        assertTrue(merchant.m_6096_(player, InteractionHand.MAIN_HAND).m_19077_());
        ThaumaturgeMenu menu = assertInstanceOf(ThaumaturgeMenu.class, player.f_36096_);
        assertFalse(menu.ready());
        // Two beans go into inventory slot 0. The SWAP click with button 0 moves them into menu
        // slot 0, which makes the menu ready. Pressing button 0 then trades, leaving 1 of the 2
        // beans in the slot.
        player.m_150109_().m_6836_(0, new ItemStack(TCItems.MANA_BEAN.get(), 2));
        menu.m_150399_(0, 0, ClickType.SWAP, player);
        assertTrue(menu.ready());
        assertTrue(menu.m_6366_(player, 0));
        assertEquals(1, menu.m_38853_(0).m_7993_().m_41613_());
        // Closing the container must clear the merchant's customer field, or the anger check below
        // would start from an open trade.
        player.m_6915_();
        assertNull(merchant.customer);
        // Hurt by the player, it is angry and will not trade.
        merchant.m_6469_(level.m_269111_().m_269075_(player), 1);
        assertTrue(merchant.anger() > 0);
        assertFalse(merchant.m_6096_(player, InteractionHand.MAIN_HAND).m_19077_());
        } finally {
            Host.leave(player);
        }
    }

    @Test
    void chatBecomesACommandForTheSendersValetGolems() {
        ServerLevel level = BaseServer.server().m_129783_();
        ServerPlayer player = BaseServer.join("Valeted");
        try {
        GolemEntity golem = TCEntities.GOLEM.get().m_20615_(level);
        golem.m_6034_(player.m_20185_() + 6, player.m_20186_(), player.m_20189_());
        level.m_7967_(golem);
        // Only the core is switched to VALET; the golem's existing material and block appearance
        // are passed back unchanged.
        GolemApi.configure(golem, golem.configuration().customMaterial(), ConciliumGolems.VALET, golem.configuration().blockAppearance());
        // The plain chat text "come" is stored on the sender's valet as Command with Pending set.
        // The goal's first check both accepts the command and clears Pending, so each command
        // starts the goal once.
        MinecraftForge.EVENT_BUS.post(new ServerChatEvent(player, "come", Component.m_237113_("come")));
        assertEquals("come", ConciliumGolems.data(golem).m_128461_("Command"));
        assertTrue(ConciliumGolems.data(golem).m_128471_("Pending"));
        var goal = new ValetCommandGoal(golem);
        assertTrue(goal.m_8036_());
        assertFalse(ConciliumGolems.data(golem).m_128471_("Pending"));
        // One tick of the goal must give the golem a path, which the navigation check reads as not
        // done.
        goal.m_8037_();
        assertFalse(golem.m_21573_().m_26571_(), "the valet sets off to its owner");
        } finally {
            Host.leave(player);
        }
    }

    @Test
    void aTaintedMobDoesNotTargetAPlayerWieldingTaintAnimation() {
        ServerLevel level = BaseServer.server().m_129783_();
        ServerPlayer player = BaseServer.join("Animator");
        try {
            var spider = TCEntities.TAINT_SPIDER.get().m_20615_(level);
            level.m_7967_(spider);
            ItemStack wand = ((CastingWandItem) TCItems.CASTING_WAND.get()).create(WandParts.Rod.WOOD, WandParts.Cap.IRON, false, false);
            WandFocusItem.attach(wand, new ItemStack(ConciliumItems.TAINT_ANIMATION_FOCUS.get()));
            player.m_21008_(InteractionHand.MAIN_HAND, wand);
            // With the taint-animation focus on the held wand, the target set here must read back
            // as null. With an empty hand, the same call keeps the player as target.
            spider.m_6710_(player);
            assertNull(spider.m_5448_());
            player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            spider.m_6710_(player);
            assertSame(player, spider.m_5448_());
        } finally {
            Host.leave(player);
        }
    }

    @Test
    void someBrainyZombiesSpawnAsMadThaumaturges() {
        ServerLevel level = BaseServer.server().m_129783_();
        var zombie = TCEntities.BRAINY_ZOMBIE.get().m_20615_(level);
        zombie.m_6034_(8, 80, 8);
        // The replacement setting is raised to 100 for this spawn and restored to its default in
        // finally, since the config is shared.
        ConciliumMobConfig.MAD_REPLACEMENT.set(100);
        try {
            // The finalize-spawn event is posted by hand for a natural spawn. Replacement shows up
            // as a cancelled spawn plus a MadThaumaturge within 1 block of the zombie.
            var event = new MobSpawnEvent.FinalizeSpawn(zombie, level, 8, 80, 8, level.m_6436_(zombie.m_20183_()), MobSpawnType.NATURAL, null, null);
            MinecraftForge.EVENT_BUS.post(event);
            assertTrue(event.isSpawnCancelled());
            assertFalse(level.m_6443_(MadThaumaturge.class, zombie.m_20191_().m_82400_(1), e -> true).isEmpty());
        } finally {
            ConciliumMobConfig.MAD_REPLACEMENT.set(ConciliumMobConfig.MAD_REPLACEMENT.getDefault());
        }
    }

    @Test
    void optionalParentsFollowTheirHostsAndScriptsGetTheirGroup() {
        BaseServer.server();
        var catalog = me.evrimex.thaumacont.base.research.ResearchCatalogs.catalog();
        // TCTAINTEDMAGIC lists the Tinkerer's ICHOR as its only hidden parent. With every optional
        // host reported absent (id -> false), the provider returns the empty Parents it was given.
        assertEquals(java.util.List.of("thaumacont_tinkerer:ICHOR"), catalog.require("thaumacont_concilium:TCTAINTEDMAGIC").hiddenParents());
        var entry = catalog.require("thaumacont_concilium:TCTAINTEDMAGIC");
        var none = new me.evrimex.thaumacont.base.api.research.ResearchPrerequisites.Parents(java.util.List.of(), java.util.List.of());
        assertEquals(none, ConciliumResearchPrerequisites.provider(id -> false).resolve(entry, catalog, none));
        var plugin = new me.evrimex.thaumacont.concilium.compat.kubejs.ThaumicConciliumKubeJSPlugin();
        // Registering the schemas must add both chained_rift and polishment under the mod's id in
        // the KubeJS recipe namespaces.
        plugin.registerRecipeSchemas(new dev.latvian.mods.kubejs.recipe.schema.RegisterRecipeSchemasEvent());
        assertTrue(dev.latvian.mods.kubejs.recipe.schema.RecipeNamespace.getAll().get(ThaumicConcilium.ID).keySet().containsAll(java.util.List.of("chained_rift", "polishment")));
    }

    @Test
    void sneakHittingAValetWithABellDismantlesIt() {
        ServerLevel level = BaseServer.server().m_129783_();
        ServerPlayer player = BaseServer.join("Dismantler");
        try {
            GolemEntity golem = TCEntities.GOLEM.get().m_20615_(level);
            golem.m_6034_(player.m_20185_() + 1, player.m_20186_(), player.m_20189_());
            level.m_7967_(golem);
            GolemApi.configure(golem, golem.configuration().customMaterial(), ConciliumGolems.VALET, golem.configuration().blockAppearance());
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(TCItems.GOLEM_BELL.get()));
            // A hit while standing must pass through uncancelled. Only the sneaking hit is
            // cancelled, removes the golem and drops the valet core within 2 blocks.
            var hit = new AttackEntityEvent(player, golem);
            MinecraftForge.EVENT_BUS.post(hit);
            assertFalse(hit.isCanceled(), "a plain hit with the bell is left alone");
            player.m_20260_(true);
            hit = new AttackEntityEvent(player, golem);
            MinecraftForge.EVENT_BUS.post(hit);
            assertTrue(hit.isCanceled());
            assertTrue(golem.m_213877_());
            var drops = level.m_6443_(net.minecraft.world.entity.item.ItemEntity.class, golem.m_20191_().m_82400_(2), e -> true);
            assertTrue(drops.stream().anyMatch(d -> d.m_32055_().m_150930_(ConciliumGolems.VALET_CORE.get())));
        } finally {
            Host.leave(player);
        }
    }

    @Test
    void theAnnalesGrantTheirResearchOnlyAfterTheCrimsonRitesAndTaintedMagic() {
        ServerPlayer player = BaseServer.join("Annalist");
        try {
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(CrimsonContent.ANNALES.get()));
            // The first use, before either research is complete, must not grant CRIMSONANNALES.
            // CRIMSON is completed without a namespace and TCTAINTEDMAGIC with one, then the
            // second use grants it.
            CrimsonContent.ANNALES.get().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
            assertFalse(me.evrimex.thaumacont.base.api.ThaumaContinuumApiHelper.isResearchComplete(player, "thaumacont_concilium:CRIMSONANNALES"));
            me.evrimex.thaumacont.base.api.ThaumaContinuumApiHelper.completeResearch(player, "CRIMSON");
            me.evrimex.thaumacont.base.api.ThaumaContinuumApiHelper.completeResearch(player, "thaumacont_concilium:TCTAINTEDMAGIC");
            CrimsonContent.ANNALES.get().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
            assertTrue(me.evrimex.thaumacont.base.api.ThaumaContinuumApiHelper.isResearchComplete(player, "thaumacont_concilium:CRIMSONANNALES"));
        } finally {
            Host.leave(player);
        }
    }

    @Test
    void anInertTerraCastGemAndAnEnderPearlCraftTheChargedGem() {
        var server = BaseServer.server();
        // The grid has no menu, and slots 0 and 4 are its top-left and centre cells. The recipe
        // manager must match these two stacks and assemble the charged TERRA gem.
        var grid = new net.minecraft.world.inventory.TransientCraftingContainer(null, 3, 3);
        grid.m_6836_(0, new ItemStack(ConciliumGems.TERRA_INERT.get()));
        grid.m_6836_(4, new ItemStack(net.minecraft.world.item.Items.f_42584_));
        var recipe = server.m_129894_().m_44015_(net.minecraft.world.item.crafting.RecipeType.f_44107_, grid, server.m_129783_()).orElseThrow();
        assertTrue(recipe.m_5874_(grid, server.m_206579_()).m_150930_(ConciliumGems.TERRA.get()));
    }

    @Test
    void itsBlocksStandWithTheirBlockEntities() {
        ServerLevel level = BaseServer.server().m_129783_();
        var pos = new net.minecraft.core.BlockPos(40, 80, 40);
        level.m_46597_(pos, ConciliumBlocks.QUICKSILVER_CRUCIBLE.get().m_49966_());
        assertInstanceOf(ConciliumCrucibleBlockEntity.class, level.m_7702_(pos));
        // The condenser goes one block above the crucible, so each placement keeps its own block
        // entity to check.
        level.m_46597_(pos.m_7494_(), ConciliumBlocks.CONDENSER.get().m_49966_());
        assertInstanceOf(VisCondenserBlockEntity.class, level.m_7702_(pos.m_7494_()));
    }

    @Test
    void theOptionalCreaturesPackServesTheDopeSquidWithHorizonsAndNoTowerRisesWithoutTheCultsDyes() {
        var server = BaseServer.server();
        assertTrue(server.m_177941_().m_213713_(net.minecraft.resources.ResourceLocation.parse("thaumacont_concilium:vat_infusions/dope_squid.json")).isPresent());
        var context = new net.minecraft.world.level.levelgen.feature.FeaturePlaceContext<>(java.util.Optional.empty(), server.m_129783_(), null,
                net.minecraft.util.RandomSource.m_216335_(0), new net.minecraft.core.BlockPos(200, 64, 200), net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration.f_67816_);
        // The tower chance is set to 1 only for this placement and restored to its default in
        // finally. The placement must still return false.
        ConciliumWorldgen.TOWER_CHANCE.set(1);
        try {
            assertFalse(ConciliumWorldgen.TOWER.get().m_142674_(context));
        } finally {
            ConciliumWorldgen.TOWER_CHANCE.set(ConciliumWorldgen.TOWER_CHANCE.getDefault());
        }
    }

    @Test
    void aVillageWithAWitcheryHostGetsABurningSiteThatRaisesTheStockadeStakeAndItsHunter() {
        ServerLevel level = BaseServer.server().m_129783_();
        // A standalone registry holds one empty plains houses pool, so villageCandidates works
        // without the server's worldgen registries. The host registered next supplies the stockade
        // block and the hunter type.
        var pools = new net.minecraft.core.MappedRegistry<StructureTemplatePool>(ResourceKey.m_135788_(new ResourceLocation("worldgen/template_pool")));
        var houses = new StructureTemplatePool(java.util.List.of());
        pools.register(ResourceKey.m_135785_(pools.m_123023_(), new ResourceLocation("minecraft", "village/plains/houses")), houses);
        WitcheryBridge.register(new WitcheryBridge.Host() {
            @Override public Block stockade() { return Blocks.f_50705_; }
            @Override public EntityType<?> witchHunter() { return EntityType.f_20492_; }
            @Override public boolean alchemist() { return false; }
        });
        try {
            var site = ConciliumWorldgen.villageCandidates(pools, new java.util.ArrayList<>(), houses, RandomSource.m_216335_(0)).get(0);
            var pos = new BlockPos(60, 80, 60);
            // The first candidate is placed at 60, 80, 60 rotated clockwise 90, using its own
            // bounding box for that rotation. It must report success and put the stockade at 58,
            // 82, 61.
            assertTrue(site.m_213695_(null, level, null, null, pos, pos, Rotation.CLOCKWISE_90, site.m_214016_(null, pos, Rotation.CLOCKWISE_90), RandomSource.m_216335_(0), false));
            assertEquals(Blocks.f_50705_, level.m_8055_(new BlockPos(58, 82, 61)).m_60734_());
            var hunters = level.m_142425_(EntityType.f_20492_, new net.minecraft.world.phys.AABB(58, 80, 60, 61, 83, 63), e -> true);
            // The hunters found in the box from 58, 80, 60 to 61, 83, 63 are discarded before the
            // count is asserted, so none stay in the level even when the count is wrong. Exactly
            // one is expected.
            hunters.forEach(net.minecraft.world.entity.Entity::m_146870_);
            assertEquals(1, hunters.size());
        } finally {
            // Registering null in finally clears the host, so later tests run without a Witchery
            // host.
            WitcheryBridge.register(null);
        }
    }

    @Test
    void modsTomlNamesTheMixinConfigThatListsEachMixin() throws Exception {
        var loader = getClass().getClassLoader();
        // mods.toml must name the mixin config, and that config must list exactly these four
        // mixins. Class.forName with initialize false then loads each class from the config's
        // package without running its static initializers.
        assertTrue(new String(loader.getResourceAsStream("META-INF/mods.toml").readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("config=\"thaumacont_concilium.mixins.json\""));
        var config = com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(loader.getResourceAsStream("thaumacont_concilium.mixins.json"), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        var listed = new java.util.TreeSet<String>();
        config.getAsJsonArray("mixins").forEach(e -> listed.add(e.getAsString()));
        assertEquals(new java.util.TreeSet<>(java.util.List.of("CoatedEntityFireMixin", "CoatedItemFireMixin", "EtherealFloatingMixin", "WitcheryImpDealMixin")), listed);
        for (String name : listed) Class.forName(config.get("package").getAsString() + "." + name, false, loader);
    }
}
