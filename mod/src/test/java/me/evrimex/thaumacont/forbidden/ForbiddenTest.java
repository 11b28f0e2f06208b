/*
 * Forbidden Magic as a player meets it: a wrath cage given a mob crystal makes its mob from the
 * essentia of a jar beside it; the morph tools turn into each other; the heretic hatches from his
 * egg and trades shards;
 * the config's recipe options follow its switches; the taint sapling grows a tree; the dark
 * enchantments act on mined blocks, kills and their tools; the skull axe takes heads; the forbidden
 * wand rods work while held and the hellfire wand use lights netherrack for those who know it; the
 * tools, gear and blocks act on those who use, carry or walk into them; the optional packs follow the
 * mods listed; scripts write cage mobs, skull axe heads and sin chances into the server data; a
 * world's data pack changes a sin chance over the mod's own row, whatever its namespace.
 */
package me.evrimex.thaumacont.forbidden;

import static org.junit.jupiter.api.Assertions.*;

import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.EssentiaJarBlockEntity;
import me.evrimex.thaumacont.base.content.TCArcane;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Tests work at fixed spots far apart (x 80 to 160, and 3300), and those that spawn mobs or drops
 * remove them before they end.
 */
class ForbiddenTest {
    /** The players of a test leave again, as the other jobs' tests expect a server without them. */
    @AfterEach
    void leave() {
        BaseServer.server().m_6846_().m_11314_().forEach(host.Host::leave);
    }

    /**
     * Hit on the centre of the top face of pos, used for both block use and item use-on calls.
     */
    private static BlockHitResult at(BlockPos pos) {
        return new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
    }

    @Test
    void aWrathCageMakesItsMobFromTheEssentiaBesideIt() {
        ServerPlayer player = BaseServer.join("Diabolist");
        ServerLevel level = player.m_284548_();
        BlockPos cage = new BlockPos(80, 64, 80);
        // The cage is set straight into the level, without a placement hook.
        level.m_46597_(cage, Content.CAGE.get().m_49966_());
        player.m_21008_(InteractionHand.MAIN_HAND, SpecialItems.MobCrystal.of(new ResourceLocation("minecraft:zombie")));
        // Using the cage with a zombie crystal records that mob, and the crystal is used up,
        // leaving the hand empty.
        Content.CAGE.get().m_6227_(level.m_8055_(cage), level, cage, player, InteractionHand.MAIN_HAND, at(cage));
        WrathCageEntity entity = (WrathCageEntity) level.m_7702_(cage);
        assertEquals(new ResourceLocation("minecraft:zombie"), entity.mob());
        assertTrue(player.m_21205_().m_41619_());
        // Without essentia nothing is made; with exanimis in a jar beside it, a zombie.
        BaseServer.tick(WrathCageEntity.PERIOD + 1);
        // Zombies are looked for within 3 blocks of the cage.
        AABB around = new AABB(cage).m_82400_(3);
        assertTrue(level.m_45976_(Zombie.class, around).isEmpty());
        // A jar is set on the neighbouring position, then filled with 32 exanimis.
        level.m_46597_(cage.m_122029_(), TCArcane.ESSENTIA_JAR.get().m_49966_());
        ((EssentiaJarBlockEntity) level.m_7702_(cage.m_122029_())).addToContainer(TCAspects.catalog().require("exanimis"), 32);
        BaseServer.tick(WrathCageEntity.PERIOD + 1);
        assertEquals(1, level.m_45976_(Zombie.class, around).size());
        // The jar keeps 32 minus COST, so exactly one spawn was paid for.
        assertEquals(32 - WrathCageEntity.COST, ((EssentiaJarBlockEntity) level.m_7702_(cage.m_122029_())).amount());
        // The made zombie is removed from the level so later tests meet no stray mob.
        level.m_45976_(Zombie.class, around).forEach(Zombie::m_146870_);
    }

    @Test
    void morphToolsTurnIntoEachOtherKeepingTheirWear() {
        ItemStack pick = new ItemStack(Content.MORPH_PICK.get());
        // Damage 7 is set so the morph can be checked to carry it over.
        pick.m_41721_(7);
        ItemStack spade = MorphTools.morph(pick);
        assertEquals(Content.MORPH_SPADE.get(), spade.m_41720_());
        assertEquals(7, spade.m_41773_());
        // After one morph the phase reads 1.
        assertEquals(1, MorphTools.phase(spade));
        // Three more morphs from the spade end at the pick again, with the phase still 1.
        ItemStack back = MorphTools.morph(MorphTools.morph(MorphTools.morph(spade)));
        assertEquals(Content.MORPH_PICK.get(), back.m_41720_());
        assertEquals(1, MorphTools.phase(back));
    }

    @Test
    void theHereticHatchesFromHisEggSellsShardsAndTheConfigDrivesTheRecipeOptions() {
        ServerPlayer player = BaseServer.join("Heresiarch");
        ServerLevel level = player.m_284548_();
        BlockPos ground = new BlockPos(3300, 64, 300);
        // Stone ground at a far x gives the egg a block to hatch on.
        level.m_46597_(ground, Blocks.f_50069_.m_49966_());
        ItemStack egg = new ItemStack(Content.HERETIC_EGG.get());
        player.m_21008_(InteractionHand.MAIN_HAND, egg);
        // The egg is used on the top of the ground; one heretic appears in the block above, and
        // the egg is used up.
        egg.m_41661_(new net.minecraft.world.item.context.UseOnContext(player, InteractionHand.MAIN_HAND, at(ground)));
        assertEquals(1, level.m_45976_(Heretic.class, new AABB(ground.m_7494_())).size());
        Heretic heretic = level.m_45976_(Heretic.class, new AABB(ground.m_7494_())).get(0);
        // A different profession is set through the villager data to check that his profession
        // stays the heretic one afterwards.
        heretic.m_34375_(heretic.m_7141_().m_35565_(net.minecraft.world.entity.npc.VillagerProfession.f_35585_));
        assertEquals(Content.HERETIC_PROFESSION.get(), heretic.m_7141_().m_35571_(), "the villager brain's reset, with no job site and no experience, keeps him a heretic");
        assertTrue(egg.m_41619_());
        // Level 1 trades of the heretic profession; the first offer, built with a null entity and
        // random, sells a wrath shard.
        var first = VillagerTrades.f_35627_.get(Content.HERETIC_PROFESSION.get()).get(1);
        assertEquals(Content.item("wrath_shard"), first[0].m_213663_(null, null).m_45368_().m_41720_());
        // The current value is saved and put back in finally, so other tests keep the configured
        // setting.
        boolean previous = ForbiddenConfig.NO_LUST.get();
        try {
            ForbiddenConfig.NO_LUST.set(true);
            // With NO_LUST on, the lust recipe condition is false and the lust shard is hidden
            // from the creative tab.
            assertFalse(RecipeConfigCondition.value("lust"));
            assertFalse(IntegrationContent.creativeVisible("lust_shard"));
            ForbiddenConfig.NO_LUST.set(false);
            // With it off, a condition on lust expecting true passes, given null as its context.
            assertTrue(new RecipeConfigCondition("lust", true).test(null));
        } finally {
            ForbiddenConfig.NO_LUST.set(previous);
        }
        // An unknown key throws for recipe conditions but reads as false for enchantments.
        assertThrows(IllegalArgumentException.class, () -> RecipeConfigCondition.value("nosuch"));
        assertFalse(ForbiddenConfig.enchantment("nosuch"));
    }

    @Test
    void theTaintSaplingGrowsATreeWhereThereIsRoom() {
        // Uses the overworld directly; no player joins.
        ServerLevel level = BaseServer.server().m_129783_();
        BlockPos sapling = new BlockPos(90, 64, 90);
        level.m_46597_(sapling, Content.TAINT_SAPLING.get().m_49966_());
        // The tree grows with the level's own random source.
        assertTrue(TaintedTree.grow(level, sapling, level.f_46441_));
        assertTrue(level.m_8055_(sapling).m_60713_(Content.TAINT_LOG.get()));
        // The leaves sit 5 or 6 blocks above the sapling, as the height depends on the random
        // source.
        assertTrue(level.m_8055_(sapling.m_6630_(5)).m_60713_(Content.TAINT_LEAVES.get()) || level.m_8055_(sapling.m_6630_(6)).m_60713_(Content.TAINT_LEAVES.get()));
        // A second sapling two steps over, with taint stone right above it, has no room, so grow
        // returns false.
        level.m_46597_(sapling.m_122012_().m_122012_(), Content.TAINT_SAPLING.get().m_49966_());
        level.m_46597_(sapling.m_122012_().m_122012_().m_7494_(), Content.TAINT_STONE.get().m_49966_());
        assertFalse(TaintedTree.grow(level, sapling.m_122012_().m_122012_(), level.f_46441_));
    }

    /**
     * Puts each named dark enchantment on the stack at level 3, which is what the tests' worked
     * values assume.
     */
    private static ItemStack enchanted(ItemStack stack, String... ids) {
        java.util.Map<net.minecraft.world.item.enchantment.Enchantment, Integer> levels = new java.util.HashMap<>();
        for (String id : ids) levels.put(DarkEnchantments.ALL.get(id).get(), 3);
        EnchantmentHelper.m_44865_(levels, stack);
        return stack;
    }

    @Test
    void theDarkEnchantmentsActOnMinedBlocksHitsAndTheirTools() {
        ServerPlayer player = BaseServer.join("Delver");
        ServerLevel level = player.m_284548_();
        ItemStack pick = enchanted(new ItemStack(Content.MORPH_PICK.get()), "impact", "consuming", "voidtouched");
        // Damage 5 is set so the mending afterwards can be seen.
        pick.m_41721_(5);
        player.m_21008_(InteractionHand.MAIN_HAND, pick);
        // Looking south, the player mines stone: impact breaks the square around it across x and y; consuming leaves no rubble.
        BlockPos centre = new BlockPos(110, 70, 110);
        // Fills a 3 by 3 square of stone in the x-y plane at z 110, centred on centre.
        for (int a = -1; a <= 1; a++) for (int b = -1; b <= 1; b++) level.m_46597_(centre.m_7918_(a, b, 0), Blocks.f_50069_.m_49966_());
        // The centre is mined as the player, and the call must succeed.
        assertTrue(player.f_8941_.m_9280_(centre));
        // Checks the centre plus one corner and one side of the square.
        assertTrue(level.m_8055_(centre).m_60795_() && level.m_8055_(centre.m_7918_(1, 1, 0)).m_60795_() && level.m_8055_(centre.m_7918_(-1, 0, 0)).m_60795_());
        // No dropped item may lie within 3 blocks.
        assertTrue(level.m_45976_(ItemEntity.class, new AABB(centre).m_82400_(3)).isEmpty());
        // voidtouched mends a point a second while held.
        BaseServer.tick(40);
        // 40 ticks is two seconds, so damage must now be below 5.
        assertTrue(player.m_21205_().m_41773_() < 5);
        // wrath III adds 3.75 to a hit; educational III gives 6 experience for a kill.
        var zombie = EntityType.f_20501_.m_20615_(level);
        // The zombie stands 2 blocks off in both x and z.
        zombie.m_6034_(112, 70, 112);
        level.m_7967_(zombie);
        // A plain hit with the same kind of weapon is measured first, so the difference comes from
        // the enchantments alone.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42388_));
        float health = zombie.m_21223_();
        player.m_5706_(zombie);
        float plain = health - zombie.m_21223_();
        // Health is restored so the enchanted hit starts from the same value.
        zombie.m_21153_(health);
        player.m_21008_(InteractionHand.MAIN_HAND, enchanted(new ItemStack(Items.f_42388_), "wrath", "educational"));
        player.m_5706_(zombie);
        // The enchanted hit takes 3.75 more than the plain one.
        assertEquals(plain + 3.75F, health - zombie.m_21223_(), 0.01F);
        int experience = player.f_36079_;
        // 1000 damage from the player kills it, and the experience field rises by exactly 6.
        zombie.m_6469_(level.m_269111_().m_269075_(player), 1000);
        assertEquals(experience + 6, player.f_36079_);
    }

    @Test
    void theSkullAxeTakesTheHeadsItsTableNames() {
        ServerPlayer player = BaseServer.join("Headsman");
        ServerLevel level = player.m_284548_();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Content.SKULL_AXE.get()));
        // Drops are counted within 3 blocks of where the zombies die.
        AABB around = new AABB(new BlockPos(120, 70, 120)).m_82400_(3);
        // Sixty zombies die at one spot, each from 1000 damage credited to the player holding the
        // axe.
        for (int i = 0; i < 60; i++) {
            var zombie = EntityType.f_20501_.m_20615_(level);
            zombie.m_6034_(120, 70, 120);
            level.m_7967_(zombie);
            zombie.m_6469_(level.m_269111_().m_269075_(player), 1000);
        }
        // Only zombie heads are counted; at one in four, 60 kills give 15 on average, and the
        // bounds of 4 to 39 leave room for chance.
        long heads = level.m_45976_(ItemEntity.class, around).stream().filter(item -> item.m_32055_().m_150930_(net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft:zombie_head")))).count();
        // Each kill takes the head one time in four.
        assertTrue(heads > 3 && heads < 40, "heads " + heads);
        // The drops are cleared from the level.
        level.m_45976_(ItemEntity.class, around).forEach(ItemEntity::m_146870_);
    }

    @Test
    void forbiddenRodsWorkWhileHeldAndHellfireNeedsItsResearch() {
        ServerPlayer player = BaseServer.join("Warlock");
        ServerLevel level = player.m_284548_();
        // Neutronium rod with orichalcum caps; one tick in the hand fills every primal to the
        // wand's capacity.
        ItemStack neutronium = me.evrimex.thaumacont.base.api.ThaumaContinuumApi.createWand("thaumacont_forbidden:neutronium", "thaumacont_forbidden:orichalcum", false, false);
        player.m_21008_(InteractionHand.MAIN_HAND, neutronium);
        BaseServer.tick(1);
        var wand = (me.evrimex.thaumacont.base.content.CastingWandItem) neutronium.m_41720_();
        // Both values are read from the main-hand stack, the stack that was ticked.
        for (var aspect : TCAspects.catalog().primals()) assertEquals(wand.capacity(player.m_21205_()), wand.vis(player.m_21205_(), aspect));
        player.m_21008_(InteractionHand.MAIN_HAND, me.evrimex.thaumacont.base.api.ThaumaContinuumApi.createWand("thaumacont_forbidden:infernal", "thaumium", false, false));
        // Set alight for 5 seconds; one tick holding the infernal rod leaves the player not
        // burning.
        player.m_20254_(5);
        BaseServer.tick(1);
        assertFalse(player.m_6060_());
        // The profane rod draws its vis from a contract pool and grants its research on the first draw.
        player.m_21008_(InteractionHand.MAIN_HAND, me.evrimex.thaumacont.base.api.ThaumaContinuumApi.createWand("thaumacont_forbidden:profane", "iron", false, false));
        // Twenty ticks give the rod its first draw.
        BaseServer.tick(20);
        assertTrue(me.evrimex.thaumacont.base.api.ThaumaContinuumApiHelper.isResearchComplete(player, "thaumacont_forbidden:ROD_profane"));
        // A contract tag below 25000 shows the pool was drawn from.
        assertTrue(player.m_21205_().m_41783_().m_128451_("contract") < 25000);
        BlockPos rack = new BlockPos(130, 64, 130);
        // The block set here is the one hellfire acts on; the use targets its top face.
        level.m_46597_(rack, Blocks.f_50134_.m_49966_());
        var use = new net.minecraft.world.item.context.UseOnContext(player, InteractionHand.MAIN_HAND, at(rack));
        // Without the HELLFIRE research the use fails and the block above stays air.
        assertFalse(player.m_21205_().m_41661_(use).m_19077_());
        assertTrue(level.m_46859_(rack.m_7494_()));
        me.evrimex.thaumacont.base.api.ThaumaContinuumApiHelper.completeResearch(player, "thaumacont_forbidden:HELLFIRE");
        // Once the research is complete, the same use succeeds and the block above becomes the
        // asserted one.
        assertTrue(player.m_21205_().m_41661_(use).m_19077_());
        assertTrue(level.m_8055_(rack.m_7494_()).m_60713_(Blocks.f_50083_));
    }

    @Test
    void theToolsGearAndBlocksActOnTheirUsers() {
        ServerPlayer player = BaseServer.join("Forsaken");
        ServerLevel level = player.m_284548_();
        var zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_6034_(150, 70, 150);
        level.m_7967_(zombie);
        // One hit with the taint pickaxe gives the zombie flux taint.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Content.item("taint_pickaxe")));
        player.m_5706_(zombie);
        assertTrue(zombie.m_21023_(me.evrimex.thaumacont.base.content.TCEffects.FLUX_TAINT.get()));
        // The zombie is removed before the gear checks.
        zombie.m_146870_();
        // The pain collar, carried, turns a hurt into strength; the nutrition ring feeds its hungry wearer from the bag.
        player.m_150109_().m_36054_(new ItemStack(Content.item("pain_collar")));
        player.m_150109_().m_36054_(new ItemStack(Content.item("ring_nutrition")));
        player.m_150109_().m_36054_(new ItemStack(Content.TAINT_FRUIT.get()));
        // Hurt for 1 first; food is then set to 10, and 20 ticks let both carried items act from
        // the inventory.
        player.m_6469_(level.m_269111_().m_269264_(), 1);
        player.m_36324_().m_38705_(10);
        BaseServer.tick(20);
        assertTrue(player.m_21023_(net.minecraft.world.effect.MobEffects.f_19600_));
        assertTrue(player.m_36324_().m_38702_() > 10);
        // A slice of the arcane cake fills a hungry eater; walking into the umbral bush blinds.
        player.m_36324_().m_38705_(2);
        BlockPos cake = new BlockPos(150, 64, 152);
        level.m_46597_(cake, Content.CAKE.get().m_49966_());
        Content.CAKE.get().m_6227_(level.m_8055_(cake), level, cake, player, InteractionHand.MAIN_HAND, at(cake));
        // One slice takes food from 2 to 20, and BITES reads 1 after the first slice.
        assertEquals(20, player.m_36324_().m_38702_());
        assertEquals(1, level.m_8055_(cake).m_61143_(ArcaneCake.BITES));
        BlockPos bush = new BlockPos(152, 64, 150);
        level.m_46597_(bush, Content.UMBRAL_BUSH.get().m_49966_());
        // The player stands half a block short of the bush's x and moves 1 along x into it.
        player.m_6034_(151.5, 64, 150.5);
        player.m_6478_(net.minecraft.world.entity.MoverType.SELF, new Vec3(1, 0, 0));
        assertTrue(player.m_21023_(net.minecraft.world.effect.MobEffects.f_19610_));
        // The blink focus carries its caster along their look for its aer and perditio.
        ItemStack wand = me.evrimex.thaumacont.base.api.ThaumaContinuumApi.createWand("thaumacont_forbidden:tainted", "thaumium", false, true);
        // The blink focus goes on a tainted rod with thaumium caps.
        me.evrimex.thaumacont.base.content.WandFocusItem.attach(wand, new ItemStack(Content.BLINK.get()));
        player.m_21008_(InteractionHand.MAIN_HAND, wand);
        // Placed high at y 80, with nothing set around.
        player.m_6034_(160, 80, 160);
        double before = player.m_20189_();
        wand.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
        // z must differ from before by more than the 0.5 delta after the cast.
        assertNotEquals(before, player.m_20189_(), 0.5);
        // Cast down at the floor ahead, the caster lands on it, not in it.
        level.m_46597_(new BlockPos(160, 79, 162), Blocks.f_50069_.m_49966_());
        // The stone is at y 79 two blocks ahead in z; with pitch 45 the cast aims down at it, and
        // y must stay 80, the stone's top face.
        player.m_6034_(160.5, 80, 160.5);
        player.m_146926_(45);
        wand.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
        assertEquals(80, player.m_20186_(), 1e-6);
    }

    @Test
    void theOptionalPacksFollowTheListedMods() {
        // Ids of the packs the server has selected.
        var packs = BaseServer.server().m_129891_().m_10523_();
        assertTrue(packs.containsAll(java.util.List.of("thaumacontinuum/forbidden_aspects", "thaumacontinuum/forbidden_lust", "thaumacont_forbidden/lust",
            "thaumacont_forbidden/aspect_inputs", "thaumacont_forbidden/bloodmagic")), packs.toString());
        // The Botania pack must not be selected in this server.
        assertFalse(packs.contains("thaumacont_forbidden/botania"));
    }

    @Test
    void aWorldDataPackRowWinsOverTheModsOwnWhateverItsNamespace() throws Exception {
        var server = BaseServer.server();
        // The pack is written into the world's datapacks folder.
        var root = net.minecraftforge.fml.loading.FMLPaths.GAMEDIR.get().resolve("world/datapacks/sinpack");
        var rows = java.nio.file.Files.createDirectories(root.resolve("data/sinpack/thaumacont_forbidden/sin_chances"));
        // A minimal pack.mcmeta with pack format 15.
        java.nio.file.Files.writeString(root.resolve("pack.mcmeta"), "{\"pack\": {\"pack_format\": 15, \"description\": \"sinpack\"}}");
        // "sinpack" sorts before the mod's namespace; the pack still loads after the mod, so its pride row wins.
        java.nio.file.Files.writeString(rows.resolve("pride.json"), "{\"id\": \"pride\", \"bound\": 1, \"first\": 0, \"wins\": 1}");
        // The repository refresh and reloadData pick up the new pack; both are repeated in finally
        // after deletion, so later tests get the mod's own rows back.
        server.m_129891_().m_10506_();
        server.reloadData();
        try {
            // Twenty rolls, each with a fresh random source; with the pack's row every one must
            // succeed.
            for (int i = 0; i < 20; i++) assertTrue(SinChances.roll("pride", net.minecraft.util.RandomSource.m_216327_(), 0));
        } finally {
            try (var files = java.nio.file.Files.walk(root)) {
                // Reverse order deletes files before the folders that hold them.
                files.sorted(java.util.Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
            server.m_129891_().m_10506_();
            server.reloadData();
        }
    }

    @Test
    void scriptsWriteCageMobsHeadsAndSinChancesIntoTheServerData() throws Exception {
        BaseServer.server();
        // The plugin registers its events first, so GROUP holds the handlers read below.
        var plugin = new me.evrimex.thaumacont.forbidden.compat.kubejs.ForbiddenMagicKubeJSPlugin();
        plugin.registerEvents();
        // GROUP is private, so it is read by reflection.
        var field = me.evrimex.thaumacont.forbidden.compat.kubejs.AddonEvents.class.getDeclaredField("GROUP");
        field.setAccessible(true);
        var handlers = ((dev.latvian.mods.kubejs.event.EventGroup) field.get(null)).getHandlers();
        // The cageMobs listener adds zombie, removes pig, and checks that an unknown entity id
        // throws IllegalArgumentException.
        handlers.get("cageMobs").listenJava(dev.latvian.mods.kubejs.script.ScriptType.SERVER, null, event -> {
            var cage = (me.evrimex.thaumacont.forbidden.compat.kubejs.AddonEvents.CageEvent) event;
            cage.add(new ResourceLocation("minecraft:zombie"), "exanimis");
            cage.remove(new ResourceLocation("minecraft:pig"));
            assertThrows(IllegalArgumentException.class, () -> cage.add(new ResourceLocation("kubejs:nosuch"), "exanimis"));
            return null;
        });
        // The sinChances listener adds one row for zombie with wrath 5.
        handlers.get("sinChances").listenJava(dev.latvian.mods.kubejs.script.ScriptType.SERVER, null, event -> {
            ((me.evrimex.thaumacont.base.compat.kubejs.PackRowsEvent) event).add("minecraft:zombie", java.util.Map.of("wrath", 5));
            return null;
        });
        // Bindings are registered before the data event is posted.
        plugin.registerBindings(new dev.latvian.mods.kubejs.script.BindingsEvent(dev.latvian.mods.kubejs.script.ScriptType.SERVER));
        // A TreeMap keyed by id string collects every JSON the event adds.
        java.util.Map<String, com.google.gson.JsonElement> pack = new java.util.TreeMap<>();
        dev.latvian.mods.kubejs.bindings.event.ServerEvents.HIGH_DATA.post(dev.latvian.mods.kubejs.script.ScriptType.SERVER, new dev.latvian.mods.kubejs.script.data.DataPackEventJS() {
            @Override public void addJson(ResourceLocation id, com.google.gson.JsonElement json) { pack.put(id.toString(), json); }
        });
        // Cage mobs are written under the kubejs namespace at thaumacont_forbidden/cage_mobs/pack.
        var cage = pack.get("kubejs:thaumacont_forbidden/cage_mobs/pack").getAsJsonObject();
        assertEquals("exanimis", cage.get("minecraft:zombie").getAsString());
        // The removed pig is written as a JSON null.
        assertTrue(cage.get("minecraft:pig").isJsonNull());
        // Sin chances are written to thaumacont_forbidden/sin_chances/scripts in an entries array
        // whose first id is the zombie.
        assertEquals("minecraft:zombie", pack.get("kubejs:thaumacont_forbidden/sin_chances/scripts").getAsJsonObject().getAsJsonArray("entries").get(0).getAsJsonObject().get("id").getAsString());
    }
}
