/*
 * ThaumicOmniverse as the host starts it: its items are registered, the convenient tubes pass
 * their own self-test command, a soul core binds to its first user and its recipe frees it, the
 * research data keeps only entries whose mods are loaded, a universal cluster carries its material
 * and product, a compass points where its stack says, and the node map forecasts an unloaded
 * node within what it could have regained. An admin's switch takes a group's recipes, research and
 * item use away, its tubes' transfers too, and a data pack's loot under the group's feature
 * condition; an old world's tube ids find their new home; and each third-party enchantment has
 * an infusion recipe, with its research in the catalog, once the server has started, none while its group is off. A sinister compass finds the nearest obelisk until
 * its boss falls, and then the primal one does; with the trace switched on, opening the book is logged;
 * the tube textures it declares from the original archive get brass copies in its converted pack; and with its switch on, the
 * overworld's magical forest gets ancient patches.
 */
package me.evrimex.thaumacont.omniverse;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import host.Host;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.api.config.FeatureRecipes;
import me.evrimex.thaumacont.base.api.config.FeatureSetting;
import me.evrimex.thaumacont.base.api.resources.ExternalResourceConverters;
import me.evrimex.thaumacont.base.resources.AddonResourceRequirements;
import me.evrimex.thaumacont.base.resources.OriginalResources;
import me.evrimex.thaumacont.base.content.EldritchMazeSavedData;
import me.evrimex.thaumacont.base.content.InfusionRecipe;
import me.evrimex.thaumacont.base.content.TCEntities;
import me.evrimex.thaumacont.omniverse.diagnostic.BookOpeningTrace;
import me.evrimex.thaumacont.omniverse.expansion.AncientForest;
import me.evrimex.thaumacont.base.content.TCEldritch;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectNbt;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.omniverse.compat.nodemap.NodeRecoveryProjection;
import me.evrimex.thaumacont.omniverse.content.ObeliskCompassItem;
import me.evrimex.thaumacont.omniverse.content.SoulCoreItem;
import me.evrimex.thaumacont.omniverse.content.UniversalClusterItem;
import me.evrimex.thaumacont.omniverse.research.CollaborationResearch;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.registries.MissingMappingsEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/**
 * Every test shares the one server BaseServer.server() returns, so a test that turns a feature
 * switch off puts it back in a finally block, and a test that joins players makes them leave at
 * the end, keeping later tests on the defaults.
 */
class OmniverseTest {
    @Test
    void theModStartsWithItsItemsAndTheTubesPassTheirSelfTest() {
        MinecraftServer server = BaseServer.server();
        // The eight ids sit in the thaumacont_omniverse namespace, and the item name is the
        // assertion message, so a failure names the first missing item.
        for (String item : new String[]{"soul_core", "ore_cluster", "sinister_compass", "primal_compass", "thaumium_sheet", "essentia_servo", "convenient_essentia_tube", "alignment_core"})
            assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("thaumacont_omniverse", item)), item);
        // The tubes' self-test command tc_inputs_verify has to report a result of exactly 1 to
        // pass.
        assertEquals(1, server.m_129892_().m_230957_(server.m_129893_(), "tc_inputs_verify"));
    }

    @Test
    void aSoulCoreBindsToItsFirstUserAndItsRecipeFreesIt() {
        MinecraftServer server = BaseServer.server();
        ServerPlayer first = BaseServer.join("Binder"), second = BaseServer.join("Other");
        ItemStack core = new ItemStack(ThaumicOmniverse.SOUL_CORE.get());
        // The core goes into the hand first because using an item acts on whatever stack the hand
        // holds, not on the local reference.
        first.m_21008_(InteractionHand.MAIN_HAND, core);
        core.m_41720_().m_7203_(first.m_9236_(), first, InteractionHand.MAIN_HAND);
        String owner = SoulCoreItem.owner(first.m_21120_(InteractionHand.MAIN_HAND));
        // Only the start of the owner string is checked, so the stored value may carry more after
        // the player's name.
        assertTrue(owner.startsWith("Binder"));
        // The stack bound to the first player is moved into the second player's hand, so the
        // second use meets an owner that is already set.
        second.m_21008_(InteractionHand.MAIN_HAND, first.m_21120_(InteractionHand.MAIN_HAND));
        core.m_41720_().m_7203_(second.m_9236_(), second, InteractionHand.MAIN_HAND);
        // The owner is unchanged after the second use: binding happens only while the core has no
        // owner.
        assertEquals(owner, SoulCoreItem.owner(second.m_21120_(InteractionHand.MAIN_HAND)));

        // The recipe is looked up by its id and cast to a crafting recipe; orElseThrow fails the
        // test if it is not loaded.
        var recipe = (CraftingRecipe) server.m_129894_().m_44043_(new ResourceLocation("thaumacont_omniverse", "soul_core_binding")).orElseThrow();
        // The grid has a null menu and is 3 wide and 3 high, so slot 4 is its centre: row 1,
        // column 1 of rows and columns 0 to 2.
        TransientCraftingContainer grid = new TransientCraftingContainer(null, 3, 3);
        // A copy goes into the grid so the player's own bound stack stays as it was.
        grid.m_6836_(4, second.m_21120_(InteractionHand.MAIN_HAND).m_41777_());
        assertTrue(recipe.m_5818_(grid, second.m_9236_()));
        // The crafted core comes out with an empty owner, which is how the recipe frees it.
        assertEquals("", SoulCoreItem.owner(recipe.m_5874_(grid, second.m_9236_().m_9598_())));
        // Slot 0 is a corner, away from the core in the centre.
        grid.m_6836_(0, new ItemStack(Items.f_42415_));
        assertFalse(recipe.m_5818_(grid, second.m_9236_()), "anything beside the core spoils the recipe");
        Host.leave(first);
        Host.leave(second);
    }

    @Test
    void researchEntriesNeedTheirModsLoaded() {
        // A has no requirement, B needs create given as a plain string, C needs both mods given as
        // an array, and D needs only thaumacontinuum.
        JsonArray entries = JsonParser.parseString("[{\"key\":\"A\"},{\"key\":\"B\",\"omniverse_requires\":\"create\"},"
                + "{\"key\":\"C\",\"omniverse_requires\":[\"thaumacontinuum\",\"create\"]},{\"key\":\"D\",\"omniverse_requires\":[\"thaumacontinuum\"]}]").getAsJsonArray();
        // The predicate treats thaumacontinuum as the only loaded mod, so every entry that needs
        // create is dropped, whether it names it in a string or in an array.
        JsonArray kept = CollaborationResearch.apply("research_catalog", entries, id -> id.equals("thaumacontinuum"));
        // Of the four entries, A and D remain; the next two asserts also check that their order is
        // kept.
        assertEquals(2, kept.size());
        assertEquals("A", kept.get(0).getAsJsonObject().get("key").getAsString());
        assertEquals("D", kept.get(1).getAsJsonObject().get("key").getAsString());
        // A null entry array yields an empty array rather than null, even when every mod counts as
        // loaded.
        assertEquals(0, CollaborationResearch.apply("research_pages", null, id -> true).size());
    }

    @Test
    void aClusterCarriesItsMaterialAndACompassItsObelisk() {
        BaseServer.server();
        // The cluster keeps its material name and its product stack, here for tin.
        ItemStack cluster = UniversalClusterItem.of("tin", new ItemStack(Items.f_42416_));
        assertEquals("tin", cluster.m_41783_().m_128461_("Material"));
        // The product is stored as the product item's registry id under the Product key.
        assertEquals("minecraft:iron_ingot", cluster.m_41783_().m_128461_("Product"));

        ItemStack compass = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("thaumacont_omniverse", "sinister_compass")));
        // A new compass with no Obelisk tag has no target.
        assertNull(ObeliskCompassItem.target(compass));
        // The position is stored as a single packed long under Obelisk, as BlockPos packs it.
        compass.m_41784_().m_128356_("Obelisk", new BlockPos(40, 64, -24).m_121878_());
        // The dimension of the target comes from the compass item, not from the tag, which holds
        // only a position; here it is the Outer Lands.
        assertEquals(TCEldritch.OUTER_LANDS, ObeliskCompassItem.target(compass).m_122640_());
        assertEquals(new BlockPos(40, 64, -24), ObeliskCompassItem.target(compass).m_122646_());
    }

    @Test
    void anUnloadedNodeIsForecastWithinWhatItCouldHaveRegained() {
        BaseServer.server();
        var aer = TCAspects.catalog().require("aer");
        var ignis = TCAspects.catalog().require("ignis");
        CompoundTag node = new CompoundTag();
        // Current aspects are aer 5 and ignis 8, a total of 13, against base amounts of 10 each, a
        // capacity of 20.
        AspectNbt.write(node, new AspectAmounts().add(aer, 5).add(ignis, 8));
        AspectNbt.write(node, "AspectsBase", new AspectAmounts().add(aer, 10).add(ignis, 10));
        node.m_128344_("modifier", (byte) -1);
        // With lastActive at 0, the whole 180000 ms passed in counts as time away.
        node.m_128356_("lastActive", 0L);
        // An ordinary node regains a point every 600 ticks of 75 ms: 4 points after 180 seconds.
        var offline = NodeRecoveryProjection.project(node, 0, 4 * 600 * 75L, true);
        // 13 current plus the 4 points regained gives 17 of the 20 capacity.
        assertEquals(17, offline.total());
        assertEquals(20, offline.capacity());
        // Aer is missing 5 and ignis 2; at worst ignis takes its 2 and aer gains 2 (7), at best
        // aer takes all 4 (9), and 10 is its base.
        assertEquals(new NodeRecoveryProjection.Range(7, 9, 10), offline.aspects().get(aer), "ignis can take at most 2 of the 4");
        // Ignis stays at 8 if aer takes all 4 points and reaches its base of 10 if it takes its 2.
        assertEquals(new NodeRecoveryProjection.Range(8, 10, 10), offline.aspects().get(ignis));
        // A loaded node is shown as it is, and the lock slows regaining twentyfold.
        assertEquals(13, NodeRecoveryProjection.project(node, 0, 4 * 600 * 75L, false).total());
        // Passing 2 instead of 0 slows regaining: 4 points divided by 20 is 0.2, less than one
        // whole point, so the total stays at 13.
        assertEquals(13, NodeRecoveryProjection.project(node, 2, 4 * 600 * 75L, true).total());
    }

    @Test
    void anAdminSwitchTakesAGroupsRecipesResearchAndItemUseAway() {
        BaseServer.server();
        ServerPlayer player = BaseServer.join("Admin");
        // The servo is held so that the right-click checks below concern an item from the tubes
        // group.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(me.evrimex.thaumacont.omniverse.content.ModernAlchemy.ESSENTIA_SERVO.get()));
        ResourceLocation recipe = new ResourceLocation("thaumacont_omniverse", "arcane/essentia_servo");
        assertTrue(FeatureRecipes.enabled(recipe));
        assertTrue(RevivalFeatures.researchEnabled("CONVENIENTTUBES"));
        // A posted event that nobody cancels returns false, so while the group is on, using the
        // item goes ahead.
        assertFalse(MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND)));
        var tubes = RevivalFeatures.Group.TUBES.option();
        // Switching the tubes group off, and nothing else, is the change the following asserts
        // observe.
        tubes.set(false);
        try {
            assertFalse(FeatureRecipes.enabled(recipe));
            assertFalse(RevivalFeatures.researchEnabled("CONVENIENTTUBES"));
            // With the group off, the right-click event comes back cancelled.
            assertTrue(MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND)));
            // The binding recipe belongs to another group and stays enabled, which shows the
            // switch reaches only its own group.
            assertTrue(FeatureRecipes.enabled(new ResourceLocation("thaumacont_omniverse", "soul_core_binding")), "another group's recipe stays");
            // A servo over a jar, and a second jar under the next tube: switched-off tubes keep what the first holds.
            var level = BaseServer.server().m_129783_();
            // The test builds far out at x 9000 so that it does not overlap blocks placed by other
            // tests in the shared world.
            BlockPos jar = new BlockPos(9000, 100, 0);
            for (BlockPos at : new BlockPos[]{jar.m_7494_(), jar.m_7494_().m_122029_()}) level.m_46597_(at, me.evrimex.thaumacont.omniverse.content.ModernAlchemy.CONVENIENT_TUBE.get().m_49966_());
            for (BlockPos at : new BlockPos[]{jar, jar.m_122029_()}) level.m_46597_(at, me.evrimex.thaumacont.base.content.TCArcane.ESSENTIA_JAR.get().m_49966_());
            ((me.evrimex.thaumacont.omniverse.content.ConvenientTubeBlockEntity) level.m_7702_(jar.m_7494_())).setServo(net.minecraft.core.Direction.DOWN, true);
            var source = (me.evrimex.thaumacont.base.content.EssentiaJarBlockEntity) level.m_7702_(jar);
            // Eight aer in the source jar; with the tubes working, the servo would move some of it
            // away.
            source.addToContainer(TCAspects.catalog().require("aer"), 8);
            // Twenty ticks give the tubes time to act, so an unchanged amount really means no
            // transfer took place.
            BaseServer.tick(20);
            assertEquals(8, source.amount());
        } finally {
            // The group goes back to its default setting even if an assertion above fails, so
            // later tests see the tubes enabled.
            tubes.set(FeatureSetting.DEFAULT);
        }
        Host.leave(player);
    }

    @Test
    void aDataPacksLootFollowsTheFeatureConditionOfItsGroup() {
        MinecraftServer server = BaseServer.server();
        // A data pack's table whose entry names the tubes' feature condition, read as the game reads loot tables.
        var json = JsonParser.parseString("{\"pools\": [{\"rolls\": 1, \"entries\": [{\"type\": \"minecraft:item\", \"name\": \"minecraft:diamond\", \"conditions\": ["
                + FeatureLootCondition.json(RevivalFeatures.Group.TUBES) + "]}]}]}");
        // The table is loaded through Forge's hook with the game's loot deserializers, as a data
        // pack table would be; the final true marks it as a custom table.
        var table = net.minecraftforge.common.ForgeHooks.loadLootTable(net.minecraft.world.level.storage.loot.Deserializers.m_78800_().create(),
                new ResourceLocation("thaumacont_omniverse_test", "featured"), json, true);
        // The loot parameters carry only the overworld and a luck of 0, so nothing but the feature
        // condition decides whether the entry drops.
        var params = new net.minecraft.world.level.storage.loot.LootParams(server.m_129783_(), java.util.Map.of(), 0F);
        // One roll with the condition met gives exactly one stack.
        assertEquals(1, table.m_287195_(params).size());
        var tubes = RevivalFeatures.Group.TUBES.option();
        tubes.set(false);
        try {
            // The same table object now yields nothing, so the condition is checked on each roll
            // and not when the table is loaded.
            assertTrue(table.m_287195_(params).isEmpty());
        } finally {
            tubes.set(FeatureSetting.DEFAULT);
        }
    }

    @Test
    void anOldWorldsTubeIdsFindTheirNewHome() {
        BaseServer.server();
        // The mappings use the old thaumacontinuum namespace that a world saved earlier would
        // still contain.
        var item = new MissingMappingsEvent.Mapping<>(ForgeRegistries.Keys.ITEMS, new ResourceLocation("thaumacontinuum", "convenient_essentia_filter"));
        var block = new MissingMappingsEvent.Mapping<>(ForgeRegistries.Keys.BLOCKS, new ResourceLocation("thaumacontinuum", "convenient_essentia_filter"));
        var servoBlock = new MissingMappingsEvent.Mapping<>(ForgeRegistries.Keys.BLOCKS, new ResourceLocation("thaumacontinuum", "essentia_servo"));
        // Posting the event lets the add-on's handlers set a target for each mapping they
        // recognise.
        MinecraftForge.EVENT_BUS.post(new MissingMappingsEvent(java.util.List.of(item, block, servoBlock)));
        assertEquals(new ResourceLocation("thaumacont_omniverse", "convenient_essentia_filter"), ForgeRegistries.ITEMS.getKey(item.getTarget()));
        assertEquals(new ResourceLocation("thaumacont_omniverse", "convenient_essentia_filter"), ForgeRegistries.BLOCKS.getKey(block.getTarget()));
        // No block is registered under the servo's id, so its block mapping gets no target.
        assertNull(servoBlock.getTarget(), "the servo is an item only");
    }

    @Test
    void eachThirdPartyEnchantmentHasAnInfusionRecipe() {
        MinecraftServer server = BaseServer.server();
        int found = 0;
        for (var entry : ForgeRegistries.ENCHANTMENTS.getEntries()) {
            ResourceLocation id = entry.getKey().m_135782_();
            // Vanilla enchantments and thaumacontinuum's own are skipped, so only enchantments
            // from other mods need a recipe here.
            if (id.m_135827_().equals("minecraft") || id.m_135827_().equals("thaumacontinuum")) continue;
            // The recipe id is enchantment/<namespace>/<path>; for example an enchantment foo:bar
            // needs thaumacont_omniverse:enchantment/foo/bar.
            var recipe = server.m_129894_().m_44043_(new ResourceLocation("thaumacont_omniverse", "enchantment/" + id.m_135827_() + "/" + id.m_135815_()));
            assertInstanceOf(InfusionRecipe.class, recipe.orElseThrow(), id.toString());
            // The research key the recipe names must resolve in the research catalog.
            assertTrue(me.evrimex.thaumacont.base.research.ResearchCatalogs.catalog().find(((InfusionRecipe) recipe.get()).research()).isPresent(), "its research is in the catalog");
            found++;
        }
        // At least one third-party enchantment must have been checked; otherwise the loop above
        // would pass without testing anything.
        assertTrue(found > 0);
        // Switched off, the recipe lifecycle of a reload's sync adds none of them.
        var enchantments = RevivalFeatures.Group.ENCHANTMENTS.option();
        enchantments.set(false);
        try {
            // A fresh recipe manager stands in for the one a reload fills, so recipes already
            // loaded on the server cannot affect the result.
            var reloaded = new net.minecraft.world.item.crafting.RecipeManager();
            FeatureRecipeLifecycle.apply(reloaded, server.m_206579_());
            // No recipe whose path starts with enchantment/ survives while the group is off.
            assertTrue(reloaded.m_44051_().stream().noneMatch(recipe -> recipe.m_6423_().m_135815_().startsWith("enchantment/")));
        } finally {
            enchantments.set(FeatureSetting.DEFAULT);
        }
    }

    @Test
    void aSinisterCompassFindsAnObeliskUntilItsBossFallsAndThenThePrimalOneDoes() {
        MinecraftServer server = BaseServer.server();
        var outer = server.m_129880_(TCEldritch.OUTER_LANDS);
        // A place of its own on each run, since the world and its claims are kept between runs.
        int at = 4000 + new java.util.Random().nextInt(1 << 16) * 8;
        // A 5 by 5 plan at (at, at) with a random source seeded with 7.
        var plan = EldritchMazeSavedData.get(outer).plan(at, at, 5, 5, RandomSource.m_216335_(7));
        // The plan's centre is given in chunks; × 16 + 8 turns it into the middle block of that
        // chunk, placed at height 64.
        BlockPos center = new BlockPos(plan.centerX() * 16 + 8, 64, plan.centerZ() * 16 + 8);
        ServerPlayer player = BaseServer.join("Seeker");
        player.m_6034_(center.m_123341_(), 64, center.m_123343_());
        ItemStack sinister = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("thaumacont_omniverse", "sinister_compass")));
        ItemStack primal = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("thaumacont_omniverse", "primal_compass")));
        // Each compass is used in the Outer Lands while the player stands at the obelisk, so each
        // one searches from there.
        for (ItemStack compass : new ItemStack[]{sinister, primal}) {
            player.m_21008_(InteractionHand.MAIN_HAND, compass);
            compass.m_41720_().m_7203_(outer, player, InteractionHand.MAIN_HAND);
        }
        assertTrue(pointsAt(sinister, center));
        // While the boss is alive, only the sinister compass targets the obelisk.
        assertFalse(pointsAt(primal, center));
        // The maze's warden joins at the obelisk and dies dropping the primordial pearl.
        var warden = TCEntities.ELDRITCH_WARDEN.get().m_20615_(outer);
        warden.m_6034_(center.m_123341_(), 64, center.m_123343_());
        outer.m_7967_(warden);
        // The list the drops event carries holds a primordial pearl item at the centre, as the
        // warden's own drop.
        var drops = new java.util.ArrayList<ItemEntity>(java.util.List.of(new ItemEntity(outer, center.m_123341_(), 64, center.m_123343_(), new ItemStack(me.evrimex.thaumacont.base.content.TCItems.PRIMORDIAL_PEARL.get()))));
        // Posting the drops event with a looting level of 0 and the recently-hit flag true lets
        // the add-on's handlers see the boss die at this obelisk.
        MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(warden, outer.m_269111_().m_269264_(), drops, 0, true));
        warden.m_146870_();
        // Using both compasses again makes each one search anew after the boss has died.
        for (ItemStack compass : new ItemStack[]{sinister, primal}) {
            player.m_21008_(InteractionHand.MAIN_HAND, compass);
            compass.m_41720_().m_7203_(outer, player, InteractionHand.MAIN_HAND);
        }
        assertTrue(pointsAt(primal, center));
        // Once the boss has fallen, the primal compass takes over the obelisk and the sinister one
        // no longer points there.
        assertFalse(pointsAt(sinister, center));
        Host.leave(player);
    }

    @Test
    void openingTheBookIsLoggedOnlyWhileTheTraceIsOn() {
        BaseServer.server();
        ServerPlayer player = BaseServer.join("Tracer");
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(me.evrimex.thaumacont.base.content.TCItems.THAUMONOMICON.get()));
        // Right-clicking the held book is simulated by posting the event straight to the bus, with
        // no client involved.
        Runnable open = () -> MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND));
        assertFalse(err(open).contains("[Omniverse book trace]"));
        // The trace is switched off again in the finally block, so later tests that open the book
        // print nothing extra.
        BookOpeningTrace.ENABLED.set(true);
        try {
            assertTrue(err(open).contains("[Omniverse book trace] RightClickItem"));
        } finally {
            BookOpeningTrace.ENABLED.set(false);
        }
        Host.leave(player);
    }

    @Test
    void theArchivesTubeTexturesGetBrassCopies() throws Exception {
        BaseServer.server();
        // A 2 by 2 opaque grey image; its top-left pixel is compared after conversion.
        var image = new java.awt.image.BufferedImage(2, 2, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, 0xFF808080);
        var png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        // The add-on's declaration names the archive's tube textures; the converted pack is prepared with its converters, as the client's pack finder does.
        var requirement = AddonResourceRequirements.installed().stream().filter(r -> r.owner().equals("thaumacont_omniverse")).findFirst().orElseThrow();
        var archive = new java.util.HashMap<String, byte[]>();
        // Every source path named in the mapping gets the same grey PNG, which stands in for the
        // archive's textures.
        requirement.mapping().values().forEach(source -> archive.put(source, png.toByteArray()));
        // The snapshot is given the requirement's own sha256 together with the archive map.
        var resolved = new AddonResourceRequirements.Resolved(requirement, new OriginalResources.Snapshot(null, requirement.sha256(), archive));
        // The pack is written into a new temporary directory, and the add-on's converters are
        // applied to the resources while it is prepared.
        var pack = AddonResourceRequirements.prepare(java.nio.file.Files.createTempDirectory("omniverse-pack"), resolved,
                resources -> ExternalResourceConverters.prepare("thaumacont_omniverse", resources)).directory();
        var brass = javax.imageio.ImageIO.read(pack.resolve("assets/thaumacont_omniverse/textures/block/brass_pipe_1.png").toFile());
        // The copied brass texture's pixel no longer equals the grey one, which shows the
        // converter tinted it.
        assertNotEquals(0xFF808080, brass.getRGB(0, 0), "tinted with brass");
    }

    @Test
    void theOverworldsMagicalForestGetsAncientPatchesWhileTheSwitchIsOn() {
        MinecraftServer server = BaseServer.server();
        // The Holder for the magical forest biome, taken from the server's registries.
        var forest = server.m_206579_().m_175515_(net.minecraft.core.registries.Registries.f_256952_).m_246971_(me.evrimex.thaumacont.base.content.TCBiomes.MAGICAL_FOREST);
        // The overworld's source, with AncientBiomeSelectMixin's hook in front of its own pick.
        var source = new net.minecraft.world.level.biome.MultiNoiseBiomeSource() {
            @Override public java.util.Set<net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome>> m_207840_() { return java.util.Set.of(forest); }
            @Override public net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> m_203407_(int x, int y, int z, net.minecraft.world.level.biome.Climate.Sampler sampler) {
                var hooked = AncientForest.sample(this, x, y, z, sampler);
                return hooked != null ? hooked : forest;
            }
        };
        RevivalFeatures.ANCIENT_FOREST.set(true);
        try {
            // starting reads the switch when the server is about to start, which is why it is
            // called again in the finally block after the switch is turned off.
            AncientForest.starting(new net.minecraftforge.event.server.ServerAboutToStartEvent(server));
            int ancient = 0;
            // Steps of 8 from -256 up to 248 on each axis give 64 × 64 = 4096 samples at height
            // 16.
            for (int x = -256; x < 256; x += 8) for (int z = -256; z < 256; z += 8)
                if (AncientForest.isAncient(source.m_203407_(x, 16, z, net.minecraft.world.level.biome.Climate.m_207842_()))) ancient++;
            // The count must lie strictly between 0 and 4096: some ancient samples, but not the
            // entire forest.
            assertTrue(ancient > 0 && ancient < 64 * 64, "patches, not the whole forest: " + ancient);
        } finally {
            RevivalFeatures.ANCIENT_FOREST.set(false);
            AncientForest.starting(new net.minecraftforge.event.server.ServerAboutToStartEvent(server));
        }
        // With the switch reset and starting run again, the hook returns null and the plain forest
        // Holder comes back.
        assertSame(forest, source.m_203407_(0, 16, 0, net.minecraft.world.level.biome.Climate.m_207842_()), "switched off, the forest stays");
    }

    /**
     * False when the compass has no target; only the position is compared, not the dimension.
     */
    private static boolean pointsAt(ItemStack compass, BlockPos pos) {
        return ObeliskCompassItem.target(compass) != null && ObeliskCompassItem.target(compass).m_122646_().equals(pos);
    }

    /**
     * Stderr is captured into a buffer while the body runs and is put back in finally, even if the
     * body throws; the text is decoded with the platform's default charset.
     */
    private static String err(Runnable body) {
        var previous = System.err;
        var buffer = new java.io.ByteArrayOutputStream();
        System.setErr(new java.io.PrintStream(buffer, true));
        try { body.run(); } finally { System.setErr(previous); }
        return buffer.toString();
    }
}
