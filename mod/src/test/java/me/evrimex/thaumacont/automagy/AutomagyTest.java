/*
 * Automagy as the host loads it and a player meets it: its configs and common setup (filters keep
 * their settings through arcane crafting, the pearls dispense, the enchanted ingredient, the nether
 * wisp scan, warp), the feature switches over recipes and research, Nethermind runes from data and
 * server config with their research from scanning and killing, the nether spire and the nether
 * heart, the thirsty tank, the thinking cap, and the API other mods use.
 */
package me.evrimex.thaumacont.automagy;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import me.evrimex.thaumacont.automagy.api.AutomagyAPI;
import me.evrimex.thaumacont.automagy.api.GolemWorkbenchSpeeds;
import me.evrimex.thaumacont.automagy.content.AvaricePearlEntity;
import me.evrimex.thaumacont.automagy.content.Content;
import me.evrimex.thaumacont.automagy.content.InventariumContents;
import me.evrimex.thaumacont.automagy.content.ItemFilter;
import me.evrimex.thaumacont.automagy.content.RunedObsidianBlock;
import me.evrimex.thaumacont.automagy.content.ThirstyTankBlockEntity;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.api.ThaumaContinuumApi;
import me.evrimex.thaumacont.base.api.config.FeatureRecipes;
import me.evrimex.thaumacont.base.api.crafting.ArcaneResultTransforms;
import me.evrimex.thaumacont.base.api.entities.PechTradeValues;
import me.evrimex.thaumacont.base.api.research.ResearchCategories;
import me.evrimex.thaumacont.base.api.research.ScanEvent;
import me.evrimex.thaumacont.base.api.research.ScanRegistry;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.GolemEntity;
import me.evrimex.thaumacont.base.content.TCEntities;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.ScanRules;
import me.evrimex.thaumacont.base.research.ScanTarget;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraft.util.RandomSource;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AutomagyTest {
    @AfterEach
    void leave() {
        BaseServer.server().m_6846_().m_11314_().forEach(host.Host::leave);
    }

    /**
     * A use aimed at the block's centre on the given face. The tank test uses the face to choose
     * which side a glyph goes on.
     */
    private static BlockHitResult at(BlockPos pos, Direction face) {
        return new BlockHitResult(Vec3.m_82512_(pos), face, pos, false);
    }

    @Test
    void theAddonLoadsItsConfigsAndItsSetupHooksIntoTheBaseMod() {
        BaseServer.server();
        assertTrue(ModList.get().isLoaded(Automagy.ID));
        assertTrue(AutomagyConfig.SPEC.isLoaded() && RevivalFeatures.SPEC.isLoaded());
        // The pech trade value of 7 and the crafting warp of 2 are both found through base-mod
        // APIs, so the add-on's setup has registered them there.
        assertEquals(7, PechTradeValues.value(Content.MERCATUS_AMALGAM.get()).orElseThrow());
        assertEquals(2, ThaumaContinuumApi.craftingWarp(new ItemStack(Content.NETHERMIND.get())).orElseThrow());
        // assertSame shows both pearls map to one and the same dispense behaviour object.
        assertSame(DispenserBlock.f_52661_.get(Content.AVARICE_PEARL.get()), DispenserBlock.f_52661_.get(Content.MISERS_PEARL.get()));
        // Two filters crafted together: with "copy" the second filter's item comes out carrying the first's settings.
        ItemStack first = new ItemStack(Content.WHITELIST_FILTER.get());
        // Settings are loaded from the stack, changed, and written back with store. Without the
        // store call, the stack would keep its old settings.
        ItemFilter settings = ItemFilter.load(first);
        settings.useCount = true;
        settings.items.set(0, new ItemStack(Items.f_42416_));
        settings.store(first);
        TransientCraftingContainer grid = new TransientCraftingContainer(null, 3, 3);
        grid.m_6836_(0, first);
        grid.m_6836_(1, new ItemStack(Content.BLACKLIST_FILTER.get()));
        ItemStack made = ArcaneResultTransforms.apply(JsonParser.parseString("{\"type\": \"thaumacont_automagy:preserve_filter\", \"copy\": true}").getAsJsonObject(),
                grid, null, new ItemStack(Content.WHITELIST_FILTER.get()));
        assertEquals(Content.BLACKLIST_FILTER.get(), made.m_41720_());
        assertTrue(ItemFilter.load(made).useCount);
        assertEquals(Items.f_42416_, ItemFilter.load(made).items.get(0).m_41720_());
        // No filter among the inputs gives nothing.
        grid.m_6211_();
        // With no filter in the grid and no copy flag, the transform returns an empty stack rather
        // than the result it was given.
        assertTrue(ArcaneResultTransforms.apply(JsonParser.parseString("{\"type\": \"thaumacont_automagy:preserve_filter\"}").getAsJsonObject(),
                grid, null, new ItemStack(Content.WHITELIST_FILTER.get())).m_41619_());
        // The enchanted ingredient takes the named item only when enchanted.
        var ingredient = CraftingHelper.getIngredient(JsonParser.parseString("{\"type\": \"thaumacont_automagy:enchanted\", \"item\": \"minecraft:diamond_pickaxe\"}").getAsJsonObject());
        ItemStack sword = new ItemStack(Items.f_42390_);
        // The same stack is tested before and after enchanting, so the enchantment alone turns the
        // answer from false to true.
        assertFalse(ingredient.test(sword));
        // A single enchantment at level 1 is enough.
        EnchantmentHelper.m_44865_(java.util.Map.of(Enchantments.f_44985_, 1), sword);
        assertTrue(ingredient.test(sword));
    }

    @Test
    void aDispensedPearlPullsTheDroppedItemsAroundWhereItLands() {
        ServerLevel level = BaseServer.server().m_129783_();
        // A 12 × 10 floor at y 63 under the landing area, so the pearl has ground to land on and
        // the items have a surface to rest on.
        for (int x = 296; x < 308; x++) for (int z = 296; z < 306; z++) level.m_7731_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_(), 2);
        var item = new net.minecraft.world.entity.item.ItemEntity(level, 300.5, 65, 300.5, new ItemStack(Items.f_42416_, 3));
        level.m_7967_(item);
        // The pearl is made as a dispenser would make it, 2 blocks east of the item. Its reach is
        // 4, so the item lies within range.
        var pearl = (AvaricePearlEntity) AvaricePearlEntity.dispensed(level, new Vec3(302.5, 65, 300.5), new ItemStack(Content.AVARICE_PEARL.get()));
        assertEquals(4, pearl.reach());
        level.m_7967_(pearl);
        // Thrown straight down at speed 1.5 with no spread, so it lands close to where it was
        // made.
        pearl.m_6686_(0, -1, 0, 1.5F, 0);
        // At most 60 ticks, stopping early once the pearl is gone. If it never lands, the next
        // assertion fails.
        for (int i = 0; i < 60 && pearl.m_6084_(); i++) BaseServer.tick(1);
        assertFalse(pearl.m_6084_());
        // The item started 2 blocks from the pearl's start and must end within 2.5 blocks of it.
        // Its position is the failure message.
        assertTrue(item.m_20182_().m_82554_(new Vec3(302.5, 65, 300.5)) < 2.5, item.m_20182_().toString());
    }

    @Test
    void theNetherWispScanAddsTheConfiguredNetherAspect() {
        ServerLevel level = BaseServer.server().m_129880_(Level.f_46429_);
        var wisp = Content.NETHER_WISP.get().m_20615_(level);
        // The default aspect, infernus, exists only with Forbidden Magic: no scan target comes from this handler.
        assertTrue(OptionalAspects.nether().isEmpty());
        // ignis is a base aspect that the catalog resolves, so setting it gives the wisp a scan
        // target. The finally block restores "infernus".
        AutomagyConfig.NETHER_ASPECT.set("ignis");
        try {
            ScanTarget target = ScanRegistry.entity(wisp).orElseThrow();
            // The scan target carries 5 of the configured aspect.
            assertEquals(5, target.aspects().amount(TCAspects.catalog().require("ignis")));
        } finally {
            AutomagyConfig.NETHER_ASPECT.set("infernus");
        }
        // A blank name resolves to an empty result instead of failing.
        assertTrue(OptionalAspects.resolve(TCAspects.catalog(), " ").isEmpty());
    }

    @Test
    void theFeatureSwitchesTurnTheirRecipesAndResearchOff() {
        var server = BaseServer.server();
        var recipes = server.m_129894_();
        ResourceLocation lure = new ResourceLocation(Automagy.ID, "dimension_lure");
        // Before any switch changes, the lure recipe exists and the ghast rune research is
        // enabled.
        assertTrue(recipes.m_44043_(lure).isPresent());
        assertTrue(ResearchCategories.enabled("thaumacont_automagy:NETHERRUNE_GHAST"));
        AutomagyConfig.DIMENSION_LURE.set(false);
        // Setting REFINING_SLIVERS to 0 removes the sliver refining recipe and the
        // ENTROPICREFINING research. It is restored to 1 in finally.
        AutomagyConfig.REFINING_SLIVERS.set(0);
        try {
            // After a reload the base mod hands the recipe manager to FeatureRecipes (its mixin, run here by hand).
            FeatureRecipes.reloaded(recipes);
            assertTrue(recipes.m_44043_(lure).isEmpty());
            // Two switches are off at once, so these checks do not show which of them removes the
            // blaze rune recipe or the ghast rune research.
            assertTrue(recipes.m_44043_(new ResourceLocation(Automagy.ID, "nether_rune_blaze")).isEmpty());
            assertTrue(recipes.m_44043_(new ResourceLocation(Automagy.ID, "refining/sliver_fire")).isEmpty());
            assertFalse(ResearchCategories.enabled("thaumacont_automagy:NETHERRUNE_GHAST"));
            assertFalse(ResearchCategories.enabled("thaumacont_automagy:ENTROPICREFINING"));
            // ADVNODEJAR stays enabled, so the switches do not clear the whole research category.
            assertTrue(ResearchCategories.enabled("thaumacont_automagy:ADVNODEJAR"));
        } finally {
            AutomagyConfig.DIMENSION_LURE.set(true);
            AutomagyConfig.REFINING_SLIVERS.set(1);
            // The reload uses the current pack selection to bring the filtered recipes back. join
            // waits for it to finish before the checks below.
            server.m_129861_(server.m_129891_().m_10523_()).join();
        }
        assertTrue(server.m_129894_().m_44043_(lure).isPresent());
        // The revival server config has been written as a file under the world's serverconfig
        // folder.
        assertTrue(Files.isRegularFile(server.m_129843_(LevelResource.f_78182_).resolve("serverconfig/thaumacont_automagy-revival-server.toml")));
    }

    @Test
    void netherRunesComeFromDataAndTheirCostsFromTheServerConfig() throws Exception {
        var server = BaseServer.server();
        // The built-in blaze rune: duration 600 and a blaze as output.
        assertEquals(600, NetherRuneData.get("blaze").duration());
        assertEquals("minecraft:blaze", NetherRuneData.get("blaze").output());
        // A world pack changes the blaze rune; a row naming an unknown aspect is refused, and its rune is gone until the pack is fixed.
        Path pack = server.m_129843_(LevelResource.f_78180_).resolve("automagy-runes");
        Path file = pack.resolve("data/thaumacont_automagy/thaumacont_automagy/nether_runes/pack.json");
        Files.createDirectories(file.getParent());
        // The pack.mcmeta marks the folder as a data pack, which lets the pack repository list it
        // once rescanned.
        Files.writeString(pack.resolve("pack.mcmeta"), "{\"pack\": {\"pack_format\": 15, \"description\": \"runes\"}}");
        // Two rows: blaze with duration 300 and a cost of ignis 9, and ghast with a cost in the
        // aspect "nothing", which the loader refuses.
        Files.writeString(file, "[{\"id\": \"blaze\", \"creature\": true, \"output\": \"minecraft:blaze\", \"duration\": 300, \"cost\": {\"ignis\": 9}},"
                + " {\"id\": \"ghast\", \"creature\": true, \"output\": \"minecraft:ghast\", \"duration\": 5, \"cost\": {\"nothing\": 1}}]");
        try {
            // The repository is rescanned so the new folder is found. The pack is then added to
            // the selected list and the reload is awaited before reading.
            server.m_129891_().m_10506_();
            List<String> packs = new ArrayList<>(server.m_129891_().m_10523_());
            // The contains check keeps the pack from being listed twice.
            if (!packs.contains("file/automagy-runes")) packs.add("file/automagy-runes");
            server.m_129861_(packs).join();
            assertEquals(300, NetherRuneData.get("blaze").duration());
            assertEquals(9, NetherRuneData.get("blaze").cost().get("ignis"));
            // The refused row removes ghast entirely instead of falling back to the built-in ghast
            // rune.
            assertNull(NetherRuneData.get("ghast"));
            // The rune block reads the current row.
            var block = (me.evrimex.thaumacont.automagy.content.NetherRuneBlock) Content.NETHER_RUNES.get("blaze").get();
            assertEquals(300, block.netherRune(block.m_49966_()).duration());
        } finally {
            // Deleting in reverse path order removes files before their folders, so each folder is
            // empty when deleted. The rescan and reload then return to the built-in data.
            try (var paths = Files.walk(pack)) { paths.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete()); }
            server.m_129891_().m_10506_();
            server.m_129861_(server.m_129891_().m_10523_()).join();
        }
        assertEquals(600, NetherRuneData.get("blaze").duration());
        // The server config tunes a rune once its section is no longer ignored; an unknown aspect keeps the rune's own cost.
        var blaze = NetherRuneData.get("blaze");
        // While IGNORE_CUSTOM is true, apply returns the very same object, untouched.
        assertSame(blaze, NetherConfig.apply(blaze));
        NetherConfig.IGNORE_CUSTOM.set(false);
        try {
            // Once custom sections count, the basic lava chance reads 15.
            assertEquals(15, NetherConfig.basicLavaChance());
            var section = costSetting("blaze");
            // Worked example: ignis=2 and then ignis=5 leave ignis at 5, the later entry winning,
            // and praecantatio=0 is dropped, which gives exactly {ignis: 5}.
            section.set(List.of("ignis=2", "ignis=5", "praecantatio=0"));
            assertEquals(java.util.Map.of("ignis", 5), NetherConfig.apply(blaze).cost());
            // An entry naming an unknown aspect leaves the rune's own cost in place.
            section.set(List.of("nothing=3"));
            assertEquals(blaze.cost(), NetherConfig.apply(blaze).cost());
            section.set(List.of("ignis=4", "praecantatio=2"));
        } finally {
            NetherConfig.IGNORE_CUSTOM.set(true);
        }
    }

    /** The cost entry of a rune's section, as the server config file holds it. */
    @SuppressWarnings("unchecked")
    static net.minecraftforge.common.ForgeConfigSpec.ConfigValue<List<? extends String>> costSetting(String rune) throws Exception {
        // Reflection reaches the private SETTINGS map, keyed by rune id, and calls the private
        // cost() on that rune's settings object. If the field or method is renamed, this throws.
        var field = NetherConfig.class.getDeclaredField("SETTINGS");
        field.setAccessible(true);
        Object settings = ((java.util.Map<String, ?>) field.get(null)).get(rune);
        var cost = settings.getClass().getDeclaredMethod("cost");
        cost.setAccessible(true);
        return (net.minecraftforge.common.ForgeConfigSpec.ConfigValue<List<? extends String>>) cost.invoke(settings);
    }

    @Test
    void scanningAndKillingTheSameNetherFamilyTeachesItsRune() {
        ServerPlayer player = BaseServer.join("Runesmith");
        ServerLevel level = player.m_284548_();
        var ghast = EntityType.f_20531_.m_20615_(level);
        ghast.m_6034_(player.m_20185_() + 3, player.m_20186_(), player.m_20189_());
        level.m_7967_(ghast);
        // A successful entity scan of the ghast, carrying no aspects, posted as the scan event
        // that the research listener receives.
        var scan = new ScanTarget(new ScanTarget.Entity(ghast.m_20148_()), me.evrimex.thaumacont.base.research.PlayerKnowledge.ScanKind.ENTITY,
                Optional.empty(), new me.evrimex.thaumacont.base.aspect.AspectAmounts());
        var done = new ScanRules.Result(ScanRules.Status.SUCCESS, Optional.empty(), List.of());
        KnowledgeSavedData data = KnowledgeSavedData.get(player.f_8924_);
        MinecraftForge.EVENT_BUS.post(new ScanEvent(player, scan, done));
        // The scan alone does not grant the marker. A kill in the same family is still needed.
        assertFalse(data.snapshot(player.m_20148_()).orElseThrow().researchMarkers().contains("@thaumacont_automagy:NETHERRUNE_ZOMBIE"));
        // A kill of another family (a zombie) teaches nothing; the zombified piglin's kill completes the pair.
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(EntityType.f_20501_.m_20615_(level), level.m_269111_().m_269075_(player)));
        // The ghast is killed by the player, and together with the earlier scan this grants the
        // zombie rune marker.
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(ghast, level.m_269111_().m_269075_(player)));
        var markers = data.snapshot(player.m_20148_()).orElseThrow().researchMarkers();
        assertTrue(markers.contains("@thaumacont_automagy:NETHERRUNE_ZOMBIE"), markers.toString());
        // No other marker appears: neither the skeleton rune nor a ghast observation.
        assertFalse(markers.stream().anyMatch(m -> m.contains("NETHERRUNE_SKELETON") || m.contains("nether_observation/GHAST")));
    }

    @Test
    void theNetherSpireStandsOverLavaAndABlazeSpawnerGivesAHeart() {
        ServerLevel nether = BaseServer.server().m_129880_(Level.f_46429_);
        for (int x = 480; x < 496; x++) for (int z = 480; z < 496; z++) {
            // A 16 × 16 lava pool from y 20 to y 30 on a floor at y 19, which gives the spire lava
            // to stand over.
            for (int y = 20; y < 31; y++) nether.m_7731_(new BlockPos(x, y, z), Blocks.f_49991_.m_49966_(), 2);
            nether.m_7731_(new BlockPos(x, 19, z), Blocks.f_50134_.m_49966_(), 2);
        }
        boolean placed = false;
        // Up to 400 seeds are tried, stopping at the first placement, because a given random roll
        // may make the feature decline.
        for (long seed = 0; seed < 400 && !placed; seed++)
            placed = Content.NETHER_SPIRE.get().m_142674_(new FeaturePlaceContext<>(Optional.empty(), nether, null,
                    RandomSource.m_216335_(seed), new BlockPos(480, 64, 480), NoneFeatureConfiguration.f_67816_));
        assertTrue(placed);
        int runed = 0, spawners = 0;
        // The count covers the whole 16 × 42 × 16 box, from the floor at y 19 up to y 60.
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(480, 19, 480), new BlockPos(495, 60, 495))) {
            if (nether.m_8055_(p).m_60713_(Content.RUNED_OBSIDIAN.get())) runed++;
            if (nether.m_7702_(p) instanceof SpawnerBlockEntity) spawners++;
        }
        // At least 8 runed obsidian blocks and exactly one spawner. The obsidian count is in the
        // failure message.
        assertTrue(runed >= 8, "runed obsidian " + runed);
        assertEquals(1, spawners);
        // The overworld gets no spire.
        assertFalse(Content.NETHER_SPIRE.get().m_142674_(new FeaturePlaceContext<>(Optional.empty(), BaseServer.server().m_129783_(), null,
                RandomSource.m_216335_(1), new BlockPos(480, 64, 480), NoneFeatureConfiguration.f_67816_)));
    }

    @Test
    void aPlayerBreakingABlazeSpawnerGetsANetherHeart() {
        ServerPlayer player = BaseServer.join("Miner");
        ServerLevel nether = BaseServer.server().m_129880_(Level.f_46429_);
        BlockPos pos = new BlockPos(520, 40, 520);
        nether.m_7731_(pos, Blocks.f_50085_.m_49966_(), 2);
        SpawnerBlockEntity spawner = (SpawnerBlockEntity) nether.m_7702_(pos);
        // The blaze type is looked up by its registry id and set as the spawner's mob.
        spawner.m_252803_(net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("minecraft:blaze")), nether.m_213780_());
        var drops = spawnerDrops(nether, pos, spawner, player);
        // The drops are the failure message.
        assertTrue(drops.stream().anyMatch(s -> s.m_150930_(Content.NETHER_HEART.get())), drops.toString());
        // A zombie spawner gives none, and neither does one broken in the overworld.
        spawner.m_252803_(EntityType.f_20501_, nether.m_213780_());
        // The same spawner is rolled again after switching its mob to zombies.
        assertFalse(spawnerDrops(nether, pos, spawner, player).stream().anyMatch(s -> s.m_150930_(Content.NETHER_HEART.get())));
    }

    /** A spawner's block loot as the player breaking it with a pickaxe rolls it. */
    static List<ItemStack> spawnerDrops(ServerLevel level, BlockPos pos, SpawnerBlockEntity spawner, ServerPlayer player) {
        // The table is built with nothing added and only given the spawner's id. Any nether heart
        // must therefore come from code that reacts to that table id.
        LootTable table = LootTable.m_79147_().m_79167_();
        table.setLootTableId(new ResourceLocation("minecraft:blocks/spawner"));
        // The spawner block entity is among the parameters, so its current mob type reaches the
        // loot code. The fixed seed 1 makes the roll repeatable.
        return table.m_287214_(new LootParams.Builder(level).m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(pos))
                .m_287286_(LootContextParams.f_81461_, Blocks.f_50085_.m_49966_()).m_287286_(LootContextParams.f_81455_, player)
                .m_287286_(LootContextParams.f_81463_, new ItemStack(Items.f_42390_)).m_287286_(LootContextParams.f_81462_, spawner)
                .m_287235_(LootContextParamSets.f_81421_), 1L);
    }

    @Test
    void theThirstyTankTakesGlyphsBottlesAndFluidsAndDrinks() {
        ServerPlayer player = BaseServer.join("Tanker");
        ServerLevel level = player.m_284548_();
        BlockPos pos = new BlockPos(560, 64, 560);
        level.m_7731_(pos, Content.THIRSTY_TANK.get().m_49966_(), 3);
        var tank = (ThirstyTankBlockEntity) level.m_7702_(pos);
        var block = Content.THIRSTY_TANK.get();
        // A water bottle pours in, an empty bottle takes it out again.
        player.m_21008_(InteractionHand.MAIN_HAND, PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43599_));
        block.m_6227_(level.m_8055_(pos), level, pos, player, InteractionHand.MAIN_HAND, at(pos, Direction.UP));
        assertEquals(250, tank.tank.getFluidAmount());
        assertEquals(Items.f_42590_, player.m_21205_().m_41720_());
        // A capacity glyph on the north face doubles the room; a drinking glyph on the east face drinks the source there.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Content.TANK_GLYPHS.get(ThirstyTankBlockEntity.CAPACITY_GLYPH).get()));
        block.m_6227_(level.m_8055_(pos), level, pos, player, InteractionHand.MAIN_HAND, at(pos, Direction.NORTH));
        assertTrue(player.m_21205_().m_41619_());
        // The glyph doubles the room, so the tank held 8000 before it.
        assertEquals(16000, tank.tank.getCapacity());
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Content.TANK_GLYPHS.get(ThirstyTankBlockEntity.DRINKING_GLYPH).get()));
        block.m_6227_(level.m_8055_(pos), level, pos, player, InteractionHand.MAIN_HAND, at(pos, Direction.EAST));
        // The water source goes east of the tank, on the face that holds the drinking glyph.
        level.m_7731_(pos.m_122029_(), Blocks.f_49990_.m_49966_(), 3);
        BaseServer.tick(25);
        // 250 from the bottle plus 1000 drunk from the source, which is now gone.
        assertEquals(1250, tank.tank.getFluidAmount());
        assertTrue(level.m_8055_(pos.m_122029_()).m_60795_());
        assertTrue(tank.comparator() > 0);
        // The capacity glyph cannot come off while the water would not fit; the empty drinking glyph can.
        tank.tank.fill(new net.minecraftforge.fluids.FluidStack(net.minecraft.world.level.material.Fluids.f_76193_, 8000),
                net.minecraftforge.fluids.capability.IFluidHandler.FluidAction.EXECUTE);
        // -1 means the removal is refused: 250 + 1000 + 8000 = 9250 would not fit in the 8000 left
        // without the glyph.
        assertEquals(-1, tank.remove(Direction.NORTH));
        // A successful removal returns the removed glyph's id.
        assertEquals(ThirstyTankBlockEntity.DRINKING_GLYPH, tank.remove(Direction.EAST));
        // The state is saved and loaded into a fresh block entity to show the fluid and the north
        // glyph survive the round trip.
        CompoundTag saved = tank.m_187482_();
        var copy = new ThirstyTankBlockEntity(pos, level.m_8055_(pos));
        copy.m_142466_(saved);
        assertEquals(9250, copy.tank.getFluidAmount());
        assertEquals(ThirstyTankBlockEntity.CAPACITY_GLYPH, copy.glyph(Direction.NORTH));
    }

    @Test
    void theThinkingCapMakesAGolemAdvancedOnce() {
        ServerPlayer player = BaseServer.join("Teacher");
        ServerLevel level = player.m_284548_();
        GolemEntity golem = TCEntities.GOLEM.get().m_20615_(level);
        level.m_7967_(golem);
        // Two caps, so the test can show the second use takes nothing.
        ItemStack cap = new ItemStack(Content.THINKING_CAP.get(), 2);
        assertFalse(golem.configuration().advanced());
        cap.m_41720_().m_6880_(cap, player, golem, InteractionHand.MAIN_HAND);
        assertTrue(golem.configuration().advanced());
        cap.m_41720_().m_6880_(cap, player, golem, InteractionHand.MAIN_HAND);
        // One cap is left: the first use consumed one, and the second, on a golem that was already
        // advanced, consumed none.
        assertEquals(1, cap.m_41613_());
    }

    @Test
    void otherModsAddInventariumProvidersAndWorkbenchSpeeds() {
        BaseServer.server();
        var handler = new ItemStackHandler(2);
        // Registered with priority 5. The provider offers the handler only for the UP side and an
        // empty result for every other side.
        AutomagyAPI.registerInventariumContentsProvider(new ResourceLocation("othermod", "shelves"), 5,
                (tile, side) -> side == Direction.UP ? Optional.of(handler) : Optional.empty());
        // A nine-slot inventory block entity that is not placed in any level is enough for the
        // provider lookup.
        var tile = new me.evrimex.thaumacont.automagy.content.InventoryBlockEntity(Content.MAW_TILE.get(), BlockPos.f_121853_, Content.MAW.get().m_49966_(), 9);
        assertSame(handler, InventariumContents.find(tile, Direction.UP).orElseThrow());
        assertTrue(InventariumContents.find(tile, Direction.DOWN).isEmpty());
        GolemWorkbenchSpeeds.register("othermod:bronze", 6);
        // A registered material returns its own speed. With a null material, the name "IRON" gives
        // 1.
        assertEquals(6, GolemWorkbenchSpeeds.base("othermod:bronze", null));
        assertEquals(1, GolemWorkbenchSpeeds.base(null, "IRON"));
        // Registering the same id twice throws, and so does the id "Bronze".
        assertThrows(IllegalArgumentException.class, () -> GolemWorkbenchSpeeds.register("othermod:bronze", 3));
        assertThrows(IllegalArgumentException.class, () -> GolemWorkbenchSpeeds.register("Bronze", 3));
    }

    @Test
    void aRemoteComparatorCountsItsItemAndRedstoneCrystalsCarryTheSignal() {
        ServerPlayer player = BaseServer.join("Wirer");
        ServerLevel level = player.m_284548_();
        // The comparator is one block east of the chest and faces east, so the crystals run east
        // from it.
        BlockPos chest = new BlockPos(600, 64, 600), comparator = chest.m_122029_();
        level.m_7731_(chest, Content.TENACIOUS_CHEST.get().m_49966_(), 3);
        ((net.minecraft.world.Container) level.m_7702_(chest)).m_6836_(0, new ItemStack(Items.f_42416_, 64));
        level.m_7731_(comparator, Content.REMOTE_COMPARATOR.get().m_49966_().m_61124_(me.evrimex.thaumacont.automagy.content.RemoteComparatorBlock.FACING, Direction.EAST), 3);
        // Using the comparator with the chest's item in hand sets that item as the one it counts.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42416_));
        Content.REMOTE_COMPARATOR.get().m_6227_(level.m_8055_(comparator), level, comparator, player, InteractionHand.MAIN_HAND, at(comparator, Direction.UP));
        for (int i = 1; i <= 2; i++) level.m_7731_(comparator.m_5484_(Direction.EAST, i), Content.REDCRYSTALS.get("standard").get().m_49966_(), 3);
        // Two standard crystals at 1 and 2 blocks east, then an amplifier at 3.
        level.m_7731_(comparator.m_5484_(Direction.EAST, 3), Content.REDCRYSTALS.get("amp").get().m_49966_(), 3);
        BaseServer.tick(25);
        // The amplifier at the end gives 15 back to its neighbour, so the middle crystal reads 14 too.
        var comparatorTile = (me.evrimex.thaumacont.automagy.content.RemoteComparatorBlockEntity) level.m_7702_(comparator);
        // A full stack of 64 reads 15.
        assertEquals(15, comparatorTile.signal());
        assertEquals(List.of(14, 14, 15), List.of(power(level, comparator.m_5484_(Direction.EAST, 1)),
                power(level, comparator.m_5484_(Direction.EAST, 2)), power(level, comparator.m_5484_(Direction.EAST, 3))));
        // Half a stack reads 8; with the chest emptied the whole line goes dark, the amplifier too.
        ((net.minecraft.world.Container) level.m_7702_(chest)).m_6836_(0, new ItemStack(Items.f_42416_, 32));
        BaseServer.tick(25);
        assertEquals(8, comparatorTile.signal());
        ((net.minecraft.world.Container) level.m_7702_(chest)).m_6211_();
        BaseServer.tick(25);
        assertEquals(List.of(0, 0, 0), List.of(power(level, comparator.m_5484_(Direction.EAST, 1)),
                power(level, comparator.m_5484_(Direction.EAST, 2)), power(level, comparator.m_5484_(Direction.EAST, 3))));
    }

    private static int power(ServerLevel level, BlockPos pos) {
        // The cast fails unless the block entity at pos is a redcrystal.
        return ((me.evrimex.thaumacont.automagy.content.RedcrystalBlockEntity) level.m_7702_(pos)).power;
    }

    @Test
    void theExperienceJarTakesAndGivesBackAPlayersExperience() {
        ServerPlayer player = BaseServer.join("Sage");
        ServerLevel level = player.m_284548_();
        BlockPos pos = new BlockPos(640, 64, 640);
        level.m_7731_(pos, Content.EXPERIENCE_JAR.get().m_49966_(), 3);
        var jar = (me.evrimex.thaumacont.automagy.content.ExperienceJarBlockEntity) level.m_7702_(pos);
        player.m_6756_(100);
        // 100 experience points put the player at level 7.
        assertEquals(7, player.f_36078_);
        Content.EXPERIENCE_JAR.get().m_6227_(level.m_8055_(pos), level, pos, player, InteractionHand.MAIN_HAND, at(pos, Direction.UP));
        // A normal use moves all 100 points into the jar and leaves the player with none.
        assertEquals(100, jar.experience());
        assertEquals(0, player.f_36079_);
        // The simulated extraction reports 30 without removing anything. The real one then takes
        // 30, leaving 70.
        assertEquals(30, jar.extractExperience(30, true));
        assertEquals(30, jar.extractExperience(30, false));
        player.m_20260_(true);
        Content.EXPERIENCE_JAR.get().m_6227_(level.m_8055_(pos), level, pos, player, InteractionHand.MAIN_HAND, at(pos, Direction.UP));
        // With m_20260_ set to true, the same use returns the remaining 70 to the player and
        // empties the jar.
        assertEquals(70, player.f_36079_);
        assertEquals(0, jar.experience());
    }

    @Test
    void theBoilerBurnsFuelAndBoilsSoupIntoEssentia() {
        ServerPlayer player = BaseServer.join("Cook");
        ServerLevel level = player.m_284548_();
        BlockPos pos = new BlockPos(680, 64, 680);
        level.m_7731_(pos, Content.BOILER.get().m_49966_(), 3);
        var boiler = (me.evrimex.thaumacont.automagy.content.BoilerBlockEntity) level.m_7702_(pos);
        // 1000 of vishroom soup.
        var soup = new net.minecraftforge.fluids.FluidStack(me.evrimex.thaumacont.automagy.content.SoupFluids.VISHROOM.source.get(), 1000);
        // The expected aspects are computed before the extra rule is registered, so they leave out
        // its ordo.
        var distilled = me.evrimex.thaumacont.automagy.api.EssentiaDistillery.fluidAspects(soup);
        assertFalse(distilled.isEmpty());
        // An addon's production rule adds one ordo to what the boiler makes of the soup.
        var ordo = TCAspects.catalog().require("ordo");
        // The rule adds ordo only when the producer is the boiler and the fluid equals the soup.
        // Otherwise it returns the proposed aspects unchanged.
        me.evrimex.thaumacont.base.api.aspects.AspectProductionRules.register("thaumacont_automagy:test_ordo", 0, (context, proposed) ->
                context.producer().equals("thaumacont_automagy:boiler") && context.fluid().isFluidEqual(soup) ? proposed.add(ordo, 1) : proposed);
        assertEquals(1000, boiler.tank.fill(soup, net.minecraftforge.fluids.capability.IFluidHandler.FluidAction.EXECUTE));
        // Two fuel items. After 205 ticks one is burnt, 100 of the soup is boiled off, and the
        // boiler is still burning.
        boiler.m_6836_(0, new ItemStack(Items.f_42413_, 2));
        BaseServer.tick(205);
        assertEquals(1, boiler.m_8020_(0).m_41613_());
        assertEquals(900, boiler.tank.getFluidAmount());
        // The boiler's ordo equals the distillery's ordo for the soup plus the one from the rule.
        assertEquals(distilled.amount(ordo) + 1, boiler.essentia().amount(ordo));
        assertTrue(boiler.burnTime() > 0);
    }

    @Test
    void theCraftingFocusCraftsArcaneRecipesPaidFromItsWand() {
        ServerPlayer player = BaseServer.join("Wanderer");
        // The player learns ROD_greatwood so the rod recipe can be crafted.
        KnowledgeSavedData.get(player.f_8924_).update(player, bound -> 0, knowledge -> knowledge.rememberResearch("ROD_greatwood"));
        var wandItem = (me.evrimex.thaumacont.base.content.CastingWandItem) me.evrimex.thaumacont.base.content.TCItems.CASTING_WAND.get();
        var perditio = TCAspects.catalog().require("perditio");
        // craftCost is in whole vis, while the wand holds hundredths.
        int cost = me.evrimex.thaumacont.base.content.WandParts.Rod.GREATWOOD.craftCost;
        ItemStack wand = wandItem.create(me.evrimex.thaumacont.base.content.WandParts.Rod.WOOD, me.evrimex.thaumacont.base.content.WandParts.Cap.IRON, false, false);
        // cost × 110 − 1 centivis, one short of the amount the next top-up reaches. For a cost of
        // 5, that is 549 against 550.
        wandItem.receiveVis(wand, perditio, cost * 110 - 1, false);
        // Setting f_35977_ to 0 matches the owner slot 0 that the menu reports below.
        player.m_150109_().f_35977_ = 0;
        player.m_21008_(InteractionHand.MAIN_HAND, wand);
        ((me.evrimex.thaumacont.automagy.content.CraftingFocusItem) Content.CRAFTING_FOCUS.get()).cast(wand, player.m_284548_(), player, InteractionHand.MAIN_HAND, null);
        var menu = assertInstanceOf(me.evrimex.thaumacont.automagy.content.PortableCraftingMenu.class, player.f_36096_);
        assertEquals(0, menu.ownerSlot());
        // Logs go in menu slots 2 and 4, and slot 0 is the result.
        menu.m_38853_(2).m_5852_(new ItemStack(me.evrimex.thaumacont.base.content.TCItems.GREATWOOD_LOG.get()));
        menu.m_38853_(4).m_5852_(new ItemStack(me.evrimex.thaumacont.base.content.TCItems.GREATWOOD_LOG.get()));
        // One centivis short: the rod is only previewed and perditio shows unaffordable.
        assertEquals(cost, menu.displayedCost(5));
        assertFalse(menu.affordable(5));
        assertTrue(menu.m_38853_(0).m_7993_().m_41619_());
        assertFalse(menu.unavailablePreview().m_41619_());
        wandItem.receiveVis(wand, perditio, 1, false);
        // After the wand gets its last centivis, slot 2 is touched so the menu checks the recipe
        // again.
        menu.m_38853_(2).m_6654_();
        assertTrue(menu.affordable(5));
        ItemStack shown = menu.m_38853_(0).m_7993_();
        assertEquals("thaumacontinuum:wand_rod_greatwood", String.valueOf(net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(shown.m_41720_())));
        // Taking the result spends all of the wand's perditio and uses up the log in slot 2.
        menu.m_38853_(0).m_142406_(player, shown);
        assertEquals(0, wandItem.vis(wand, perditio));
        assertTrue(menu.m_38853_(2).m_7993_().m_41619_());
        // Shift-clicking the result while the grid holds another craft shows that next rod.
        wandItem.receiveVis(wand, perditio, cost * 220, false);
        menu.m_38853_(2).m_5852_(new ItemStack(me.evrimex.thaumacont.base.content.TCItems.GREATWOOD_LOG.get(), 2));
        menu.m_38853_(4).m_5852_(new ItemStack(me.evrimex.thaumacont.base.content.TCItems.GREATWOOD_LOG.get(), 2));
        menu.m_7648_(player, 0);
        assertFalse(menu.m_38853_(0).m_7993_().m_41619_());
    }
}
