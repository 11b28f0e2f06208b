/*
 * Loot and trades of 002_base as the game meets them: the global loot modifiers that the data pack turns on
 * act on every rolled table (dungeon chests get the legacy dungeon pool, the elemental pickaxe turns ore
 * drops into clusters, other chests and tools are left alone); a pech's menu takes a wanted item for a reward
 * of its pool and refuses others; wizard villagers offer the wizard trades of a world data pack, of their level;
 * a jobless villager becomes a wizard by an arcane workbench, a banker by a wand pedestal, and loses it with it;
 * blocks broken by a block blast keep their drop by chance, as their tables say; a dead wisp leaves essence of
 * its aspect.
 */
package me.evrimex.thaumacont.base.world;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import host.Host;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.content.LegacyChestTables;
import me.evrimex.thaumacont.base.content.PechEntity;
import me.evrimex.thaumacont.base.content.PechMenu;
import me.evrimex.thaumacont.base.content.PechTrades;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCEntities;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.TCVillagers;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/**
 * Each loot test rolls by the game's code with fixed seeds; block tests build at their own x on
 * far-apart columns.
 */
class LootAndTradesTest {
    /**
     * The ore item is looked up each time the supplier is called, not when the class loads.
     */
    static final java.util.function.Supplier<net.minecraft.world.item.Item> ORE = () -> ForgeRegistries.ITEMS.getValue(new ResourceLocation("thaumacontinuum:cinnabar_ore"));

    /** An empty chest table of this id, rolled by the game's loot code; what comes out is the modifiers' work. */
    static ObjectArrayList<ItemStack> chest(ServerLevel level, String id, long seed) {
        // The table has no pools, so every stack returned was added by a global loot modifier
        // matching the table id.
        LootTable table = LootTable.m_79147_().m_79167_();
        table.setLootTableId(new ResourceLocation(id));
        // The roll uses the origin as its position, the chest parameter set and the given seed.
        return table.m_287214_(new LootParams.Builder(level).m_287286_(LootContextParams.f_81460_, Vec3.f_82478_).m_287235_(LootContextParamSets.f_81411_), seed);
    }

    /** Cinnabar ore broken with this tool, as a block's loot table with one guaranteed drop would roll it. */
    static ItemStack mined(ServerLevel level, ItemStack tool, long seed) {
        // The id is set to the cinnabar ore's block table, so modifiers that match block tables
        // act on this roll.
        LootTable table = LootTable.m_79147_().m_79167_();
        table.setLootTableId(new ResourceLocation("thaumacontinuum:blocks/cinnabar_ore"));
        // The parameters give an origin position, a block state and the tool, in the block
        // parameter set that tool-based modifiers read.
        LootParams params = new LootParams.Builder(level).m_287286_(LootContextParams.f_81460_, Vec3.f_82478_)
                .m_287286_(LootContextParams.f_81461_, Blocks.f_50069_.m_49966_()).m_287286_(LootContextParams.f_81463_, tool).m_287235_(LootContextParamSets.f_81421_);
        ObjectArrayList<ItemStack> drops = new ObjectArrayList<>();
        // The drops start as one cinnabar ore, as a table with one guaranteed drop would give.
        drops.add(new ItemStack(ORE.get()));
        // The modifiers are applied directly to the drop list, and the first stack is returned, so
        // the list is expected to keep at least one entry; the seed is multiplied by a fixed
        // constant before seeding the random source.
        return net.minecraftforge.common.loot.LootModifierManager.modify(drops, new net.minecraft.world.level.storage.loot.LootContext(params, net.minecraft.util.RandomSource.m_216335_(seed * 0x9E3779B97F4A7C15L))).get(0);
    }

    @Test
    void dungeonChestsGetTheLegacyPoolAndOtherChestsNothing() {
        ServerLevel level = BaseServer.server().m_129783_();
        // Item ids of the legacy dungeon pool; checking for iron ingots confirms the pool was read
        // before it is used.
        Set<String> pool = LegacyChestTables.table("dungeon").stream().map(row -> ForgeRegistries.ITEMS.getKey(row.stack().m_41720_()).toString()).collect(Collectors.toSet());
        assertTrue(pool.contains("minecraft:iron_ingot"), "dungeon pool " + pool);
        for (long seed = 0; seed < 20; seed++) {
            List<ItemStack> loot = chest(level, "minecraft:chests/simple_dungeon", seed);
            // Each dungeon roll gives one or two stacks.
            assertTrue(loot.size() >= 1 && loot.size() <= 2, "loot " + loot);
            // Every stack is either a book or an item of the legacy pool.
            for (ItemStack stack : loot) { String id = ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString(); assertTrue(id.endsWith("book") || pool.contains(id), id); }
            // A chest table that is not a dungeon gets nothing from the modifiers.
            assertEquals(List.of(), chest(level, "minecraft:chests/village/village_weaponsmith", seed));
        }
    }

    @Test
    void theElementalPickaxeTurnsOreIntoClustersAndOtherToolsDoNot() {
        ServerLevel level = BaseServer.server().m_129783_();
        ItemStack elemental = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("thaumacontinuum:elemental_pickaxe")));
        int clusters = 0;
        for (long seed = 0; seed < 60; seed++) {
            // Any drop that is not the ore counts as a cluster.
            if (mined(level, elemental, seed).m_41720_() != ORE.get()) clusters++;
            // The vanilla pickaxe with the same seed always leaves the ore as it is.
            assertEquals(ORE.get(), mined(level, new ItemStack(Items.f_42390_), seed).m_41720_());
        }
        // Clusters come by chance: some of the 60 rolls but not most of them.
        assertTrue(clusters > 3 && clusters < 30, "clusters " + clusters);
    }

    /** What an arcane bore facing east, with an excavation focus and this tool, drops behind it from one cinnabar ore ahead. */
    static int bored(ServerLevel level, int x, ItemStack tool) {
        BlockPos pos = new BlockPos(x, 70, 0);
        // The bore faces east, and the ore is placed one block east of it.
        level.m_46597_(pos, TCArcane.ARCANE_BORE.get().m_49966_().m_61124_(me.evrimex.thaumacont.base.content.ArcaneBoreBlock.FACING, net.minecraft.core.Direction.EAST));
        level.m_46597_(pos.m_7918_(1, 0, 0), TCArcane.ore(0).m_49966_());
        var bore = (me.evrimex.thaumacont.base.content.ArcaneBoreBlockEntity) level.m_7702_(pos);
        // Slot 0 holds the excavation focus and slot 1 the tool the bore digs with.
        bore.m_6836_(0, new ItemStack(TCItems.EXCAVATION_FOCUS.get()));
        bore.m_6836_(1, tool);
        // Two ticks are enough for the ore to be dug in this setup.
        BaseServer.tick(2);
        assertTrue(level.m_46859_(pos.m_7918_(1, 0, 0)), "the ore is dug");
        // The result is the number of item entities within 3 blocks, not the total of their stack
        // counts.
        return level.m_6443_(net.minecraft.world.entity.item.ItemEntity.class, new net.minecraft.world.phys.AABB(pos).m_82400_(3.0), e -> true).size();
    }

    @Test
    void anArcaneBoreGetsTheOreOnlyWithAToolThatHarvestsIt() {
        ServerLevel level = BaseServer.server().m_129783_();
        // The two bores are 40 blocks apart, so their drops are not counted together.
        assertEquals(1, bored(level, 900, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("thaumacontinuum:elemental_pickaxe")))));
        assertEquals(0, bored(level, 940, new ItemStack(TCItems.ELEMENTAL_SHOVEL.get())));
    }

    /** Thaumium blocks keep their drop by their table's survives_explosion: a block blast's drops decay with its radius, TNT's do not. */
    @Test
    void blocksBrokenByABlockBlastDropWithTheChanceTheirTableGivesAndByTntAll() {
        ServerLevel level = BaseServer.server().m_129783_();
        var thaumium = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("thaumacontinuum:thaumium_block")).m_49966_();
        int x = 700;
        for (net.minecraft.world.level.Level.ExplosionInteraction kind : List.of(net.minecraft.world.level.Level.ExplosionInteraction.BLOCK, net.minecraft.world.level.Level.ExplosionInteraction.TNT)) {
            // A 3 by 3 by 3 cube of thaumium, 27 blocks, centred at y = 70.
            for (BlockPos pos : BlockPos.m_121940_(new BlockPos(x - 1, 69, -1), new BlockPos(x + 1, 71, 1))) level.m_46597_(pos, thaumium);
            // An explosion of radius 3 at the cube's centre, of the current kind.
            level.m_254849_(null, x + 0.5, 70.5, 0.5, 3.0F, kind);
            // Stack counts of every item entity within 4 blocks are added up, so the total is the
            // number of blocks dropped.
            int dropped = level.m_6443_(net.minecraft.world.entity.item.ItemEntity.class, new net.minecraft.world.phys.AABB(new BlockPos(x, 70, 0)).m_82400_(4.0), e -> true).stream().mapToInt(e -> e.m_32055_().m_41613_()).sum();
            assertTrue(level.m_46859_(new BlockPos(x, 70, 0)));
            // TNT drops all 27 blocks; a block blast drops some but not all of them.
            if (kind == net.minecraft.world.level.Level.ExplosionInteraction.TNT) assertEquals(27, dropped);
            else assertTrue(dropped > 0 && dropped < 27, "dropped " + dropped);
            // The second kind builds 40 blocks further east, away from the first blast's items.
            x += 40;
        }
    }

    @Test
    void aPechTradesWantedItemsInItsMenuForItsPoolAndRefusesOthers() {
        ServerLevel level = BaseServer.server().m_129783_();
        ServerPlayer player = BaseServer.join("Trader");
        PechEntity pech = TCEntities.PECH.get().m_20615_(level);
        // The pech stands one block east of the player, within reach.
        pech.m_6034_(player.m_20185_() + 1, player.m_20186_(), player.m_20189_());
        level.m_7967_(pech);
        // Interacting with the pech must consume the action, and the open container must then be a
        // pech menu.
        assertTrue(pech.m_6071_(player, InteractionHand.MAIN_HAND).m_19077_());
        PechMenu menu = assertInstanceOf(PechMenu.class, player.f_36096_);
        player.m_150109_().m_6836_(0, new ItemStack(Items.f_42329_, 3));
        // A swap click moves the three items in hotbar slot 0 into the offer slot; the trade
        // button then refuses them.
        menu.m_150399_(PechMenu.OFFER, 0, ClickType.SWAP, player);
        assertFalse(menu.m_6366_(player, PechMenu.TRADE_BUTTON));
        // Swapping again brings all three back unchanged.
        menu.m_150399_(PechMenu.OFFER, 0, ClickType.SWAP, player);
        assertEquals(3, player.m_150109_().m_8020_(0).m_41613_());

        // Ten trades of a bean each: ten beans go, ten rewards of the pech's pool (beans among them) come.
        player.m_150109_().m_6836_(0, new ItemStack(TCItems.MANA_BEAN.get(), 64));
        // All 64 beans go into the offer slot.
        menu.m_150399_(PechMenu.OFFER, 0, ClickType.SWAP, player);
        for (int i = 0; i < 10; i++) {
            // Each trade takes one bean and fills the reward slot; a second press fails while the
            // reward is still there.
            assertTrue(menu.m_6366_(player, PechMenu.TRADE_BUTTON));
            assertFalse(menu.m_6366_(player, PechMenu.TRADE_BUTTON), "the reward slot is full");
            // Shift-moving the reward into the inventory frees the slot for the next trade.
            menu.m_7648_(player, PechMenu.REWARD);
        }
        // After closing, the count below expects the beans left in the offer slot back in the
        // inventory.
        player.m_6915_();
        var pool = PechTrades.pool(pech.kind()).stream().map(line -> line.stack().m_41720_()).collect(Collectors.toSet());
        int beans = 0, rewards = 0;
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            if (stack.m_150930_(TCItems.MANA_BEAN.get())) beans += stack.m_41613_();
            else if (pool.contains(stack.m_41720_())) rewards += stack.m_41613_();
        }
        // Ten beans are traded, 54 remain, and ten rewards of one item each bring the total back
        // to 64; a bean given as a reward is counted with the beans.
        assertEquals(64, beans + rewards, "rewards of pool " + pool);
        // Once angered, the pech passes on interaction, and the menu already open reports itself
        // no longer valid.
        pech.anger(200);
        assertEquals(InteractionResult.PASS, pech.m_6071_(player, InteractionHand.MAIN_HAND));
        assertFalse(menu.m_6875_(player), "an angry pech's menu closes");
        pech.m_146870_();
        Host.leave(player);
    }

    /** A new wizard villager of this level: the offers it makes. */
    static List<String> wizard(ServerLevel level, int at) {
        Villager wizard = EntityType.f_20492_.m_20615_(level);
        // The villager's data is set to the wizard profession at the given level before its offers
        // are read.
        wizard.m_34375_(wizard.m_7141_().m_35565_(TCVillagers.WIZARD_PROFESSION.get()).m_35561_(at));
        // Each offer is written as the buy count and item id, then the sold item id.
        return wizard.m_6616_().stream().map(offer -> offer.m_45352_().m_41613_() + " " + ForgeRegistries.ITEMS.getKey(offer.m_45352_().m_41720_())
                + " > " + ForgeRegistries.ITEMS.getKey(offer.m_45368_().m_41720_())).toList();
    }

    @Test
    void aWizardOffersTheWorldPacksWizardTradesOfItsLevel() throws Exception {
        var server = BaseServer.server();
        ServerLevel level = server.m_129783_();
        // The pack is written under the world's data pack folder, where the repository finds it as
        // file/wizard-trades.
        Path pack = server.m_129843_(LevelResource.f_78180_).resolve("wizard-trades");
        Path file = pack.resolve("data/thaumacontinuum/villager_trades/wizard.json");
        Files.createDirectories(file.getParent());
        Files.writeString(pack.resolve("pack.mcmeta"), "{\"pack\": {\"pack_format\": 15, \"description\": \"wizard trades\"}}");
        Files.writeString(file, "{\"trades\": [{\"level\": 1, \"buy\": {\"item\": \"minecraft:glass_bottle\", \"count\": 12}, \"sell\": {\"item\": \"minecraft:emerald\"}, \"uses\": 16, \"xp\": 2},"
                + " {\"level\": 2, \"buy\": {\"item\": \"minecraft:emerald\", \"count\": 3}, \"sell\": {\"item\": \"thaumacontinuum:knowledge_fragment\"}, \"uses\": 12, \"xp\": 5}]}");
        try {
            // The pack repository is rescanned, the new pack is added to the selected packs if it
            // is missing, and the server reloads with them, waiting until the reload is done.
            server.m_129891_().m_10506_();
            List<String> packs = new ArrayList<>(server.m_129891_().m_10523_());
            if (!packs.contains("file/wizard-trades")) packs.add("file/wizard-trades");
            server.m_129861_(packs).join();
            // A level 1 wizard offers only the level 1 trade, a level 2 wizard only the level 2
            // trade, and a level 3 wizard none.
            assertEquals(List.of("12 minecraft:glass_bottle > minecraft:emerald"), wizard(level, 1));
            assertEquals(List.of("3 minecraft:emerald > thaumacontinuum:knowledge_fragment"), wizard(level, 2));
            assertEquals(List.of(), wizard(level, 3));
            // A villager without the wizard profession has no offers.
            assertTrue(EntityType.f_20492_.m_20615_(level).m_6616_().isEmpty());
        } finally {
            // The walk is sorted in reverse, so files are deleted before the folders that hold
            // them.
            try (var paths = Files.walk(pack)) { paths.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete()); }
            // Rescanning and reloading after the pack is deleted returns to the packs still
            // present.
            server.m_129891_().m_10506_();
            server.m_129861_(server.m_129891_().m_10523_()).join();
        }
        // Without the pack, a level 1 wizard has no offers.
        assertEquals(List.of(), wizard(level, 1));
    }

    @Test
    void aJoblessVillagerTakesTheNearestStationsProfessionAndLosesItWithTheStation() {
        ServerLevel level = BaseServer.server().m_129783_();
        BlockPos at = new BlockPos(1400, 64, 1400);
        // An 11 by 5 stone floor under the villager and both stations.
        for (int dx = -2; dx <= 8; dx++) for (int dz = -2; dz <= 2; dz++) level.m_7731_(at.m_7918_(dx, -1, dz), Blocks.f_50069_.m_49966_(), 2);
        Villager villager = EntityType.f_20492_.m_20615_(level);
        villager.m_6034_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5);
        level.m_7967_(villager);
        // The arcane workbench is 3 blocks east of the villager and the wand pedestal 6 blocks
        // east.
        level.m_7731_(at.m_7918_(3, 0, 0), TCArcane.BLOCK.get().m_49966_(), 3);
        level.m_7731_(at.m_7918_(6, 0, 0), TCArcane.WAND_PEDESTAL.get().m_49966_(), 3);
        BaseServer.tick(100);
        // After 100 ticks the villager has the wizard profession, from the nearer station.
        assertSame(TCVillagers.WIZARD_PROFESSION.get(), villager.m_7141_().m_35571_());
        // The workbench is replaced with another block.
        level.m_7731_(at.m_7918_(3, 0, 0), Blocks.f_50016_.m_49966_(), 3);
        BaseServer.tick(100);
        // One hundred ticks later the villager has lost the wizard profession and is jobless
        // again.
        assertSame(VillagerProfession.f_35585_, villager.m_7141_().m_35571_());
        BaseServer.tick(100);
        // With more time it takes the remaining pedestal's banker profession.
        assertSame(TCVillagers.BANKER_PROFESSION.get(), villager.m_7141_().m_35571_());
        villager.m_146870_();
    }

    @Test
    void aDeadWispLeavesEssenceOfItsAspect() {
        ServerLevel level = BaseServer.server().m_129783_();
        var wisp = TCEntities.WISP.get().m_20615_(level);
        wisp.m_6034_(1500.5, 80, 1400.5);
        level.m_7967_(wisp);
        // The damage is far above a wisp's health, so it dies and drops at once.
        wisp.m_6469_(level.m_269111_().m_269264_(), 1000);
        // Items within 2 blocks of the wisp's box count as its drops, and there must be exactly
        // one.
        var drops = level.m_45976_(net.minecraft.world.entity.item.ItemEntity.class, wisp.m_20191_().m_82400_(2));
        assertEquals(1, drops.size());
        ItemStack essence = drops.get(0).m_32055_();
        // The essence stores exactly one aspect, the wisp's own.
        assertEquals(List.of(wisp.aspect()), TCItems.WISP_ESSENCE.get().storedAspects(essence).aspects());
        drops.get(0).m_146870_();
    }
}
