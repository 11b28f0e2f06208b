/*
 * Witching Gadgets as a player meets it: a bag keeps what is put in it and takes a dye, a hungry bag
 * swallows what its owner picks up, a casting wand turns a 3x3x3 of the right blocks into the
 * infernal blast furnace that smelts what falls into it, the spinning wheel spins string into thread,
 * the kama and cloak keys work the worn kama and cloak, the worn accessories and a backstab blade do
 * their work, a wall mirror clicked on the server opens and closes on the clients, the data generator writes the shipped catalog and the mod's own game tests pass.
 */
package me.evrimex.thaumacont.gadgets;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;

import java.util.List;

import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.WandParts;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.GameTestInfo;
import net.minecraft.gametest.framework.GameTestRunner;
import net.minecraft.gametest.framework.GameTestTicker;
import net.minecraft.gametest.framework.TestFunction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Each test joins its own named player on the shared server and places blocks at its own far
 * coordinates (x 9000, 9100, 9400), so the tests do not overlap.
 */
class GadgetsTest {
    @AfterEach
    void leave() {
        // Every player still on the server is passed to leave after each test, so the next test
        // starts without them.
        BaseServer.server().m_6846_().m_11314_().forEach(host.Host::leave);
    }

    /**
     * Builds a one-item stack of an item in the thaumacont_gadgets namespace, named by its path
     * alone.
     */
    private static ItemStack item(String path) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("thaumacont_gadgets", path)));
    }

    @Test
    void aBagKeepsWhatIsPutInItAndTakesADye() {
        ServerPlayer player = BaseServer.join("Bagger");
        ItemStack bag = new ItemStack(Content.BAG.get());
        player.m_21008_(InteractionHand.MAIN_HAND, bag);
        // Using the bag opens its menu on the player; the next line fails if another menu opened
        // instead.
        bag.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        BagMenu menu = assertInstanceOf(BagMenu.class, player.f_36096_);
        // Slot 4 gets 5 items so that the same slot can be checked in both the bag and its dyed
        // copy.
        menu.contents.m_6836_(4, new ItemStack(Items.f_42416_, 5));
        // The contents are read from the bag stack only after the menu is closed.
        player.m_6915_();
        assertEquals(5, BagItem.contents(bag).get(4).m_41613_());
        // A stranger may not open it.
        ServerPlayer other = BaseServer.join("BagThief");
        assertFalse(BagItem.permitted(bag, other));

        // A 3x3 grid tied to the player's open menu, with the bag in slot 0 and the dye in slot 1.
        var grid = new TransientCraftingContainer(player.f_36096_, 3, 3);
        grid.m_6836_(0, bag);
        grid.m_6836_(1, new ItemStack(Items.f_42497_));
        // Asks the server's recipe manager for a crafting recipe that matches the grid;
        // orElseThrow fails the test if none does.
        var recipe = BaseServer.server().m_129894_().m_44015_(RecipeType.f_44107_, grid, player.m_9236_()).orElseThrow();
        ItemStack dyed = recipe.m_5874_(grid, player.m_9236_().m_9598_());
        // The dyed bag's colour must differ from 0x7F4C99.
        assertNotEquals(0x7F4C99, ((BagItem) dyed.m_41720_()).getColor(dyed));
        assertEquals(5, BagItem.contents(dyed).get(4).m_41613_());
    }

    @Test
    void aHungryBagSwallowsWhatItsOwnerPicksUp() {
        ServerPlayer player = BaseServer.join("Hungry");
        player.m_150109_().m_6836_(9, new ItemStack(Content.HUNGRY_BAG.get()));
        ItemEntity dropped = new ItemEntity(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), new ItemStack(Items.f_42329_, 7));
        player.m_9236_().m_7967_(dropped);
        // Touching the player starts the pickup; the item entity counts as removed once its whole
        // stack has been taken.
        dropped.m_6123_(player);
        assertTrue(dropped.m_213877_());
        assertEquals(7, BagItem.contents(player.m_150109_().m_8020_(9)).get(0).m_41613_());
        // Every inventory slot is scanned; since the bag took the items, no slot may hold the
        // picked-up item itself.
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) assertFalse(player.m_150109_().m_8020_(slot).m_150930_(Items.f_42329_));
    }

    @Test
    void aWandFormsTheBlastFurnaceThatSmeltsWhatFallsIn() {
        ServerPlayer player = BaseServer.join("Smelter");
        ServerLevel level = player.m_284548_();
        BlockPos centre = new BlockPos(9000, 70, 9000);
        // All 27 positions are built from BlastFurnace's own offset and block tables, so the
        // structure follows them.
        for (int part = 0; part < 27; part++) level.m_46597_(centre.m_121955_(BlastFurnace.offset(part)), BlastFurnace.original(part));
        // A silverwood-rod wand with its last flag true, unlike the other tests' wands.
        ItemStack wand = ((CastingWandItem) TCItems.CASTING_WAND.get()).create(WandParts.Rod.SILVERWOOD, WandParts.Cap.IRON, false, true);
        player.m_21008_(InteractionHand.MAIN_HAND, wand);
        // The click lands on the block one step west of the centre, not on the centre itself.
        BlockPos clicked = centre.m_7918_(-1, 0, 0);
        UseOnContext click = new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(clicked), Direction.UP, clicked, false));
        // Without the research the blocks stay as they are.
        assertEquals(InteractionResult.PASS, wand.m_41720_().m_6225_(click));
        // Once the research is recorded in the server's saved data, the same click succeeds.
        KnowledgeSavedData.get(BaseServer.server()).update(player, i -> 0, k -> k.rememberResearch("thaumacont_gadgets:INFERNALBLASTFURNACE"));
        assertEquals(InteractionResult.SUCCESS, wand.m_41720_().m_6225_(click));
        assertEquals(Content.BLAST.get(), level.m_8055_(centre).m_60734_());

        // The ore is placed in the middle of the block at table offset 22.
        BlockPos top = centre.m_121955_(BlastFurnace.offset(22));
        // The shipped recipe takes forge:clusters/iron, which base's iron cluster is.
        ItemEntity ore = new ItemEntity(level, top.m_123341_() + 0.5, top.m_123342_() + 0.5, top.m_123343_() + 0.5, new ItemStack(TCItems.cluster(me.evrimex.thaumacont.base.content.ClusterType.IRON)));
        level.m_7967_(ore);
        // The block's entity-touch handler is called directly instead of waiting for the item to
        // fall, so the furnace takes the ore at once.
        level.m_8055_(top).m_60734_().m_7892_(level.m_8055_(top), level, top, ore);
        assertTrue(ore.m_213877_());
        // After 450 ticks the smelt has finished and its ingots lie about as item entities.
        BaseServer.tick(450);
        // Sums the sizes of the ingot stacks within 8 blocks of the centre; one iron cluster must
        // yield 3.
        int ingots = level.m_6443_(ItemEntity.class, new AABB(centre).m_82400_(8), e -> e.m_32055_().m_150930_(Items.f_42416_))
                .stream().mapToInt(e -> e.m_32055_().m_41613_()).sum();
        assertEquals(3, ingots);
    }

    @Test
    void theSpinningWheelSpinsStringIntoThread() {
        ServerLevel level = BaseServer.server().m_129783_();
        BlockPos pos = new BlockPos(9100, 70, 9000);
        // Setting the block creates its Tile, which is cast on the next line.
        level.m_46597_(pos, Content.SPINNING_WHEEL.get().m_49966_());
        SpinningWheel.Tile wheel = (SpinningWheel.Tile) level.m_7702_(pos);
        // Each of the INPUTS slots gets a single item.
        for (int i = 0; i < SpinningWheel.INPUTS; i++) wheel.items.m_6836_(i, new ItemStack(Items.f_42401_));
        // After 125 ticks the output slot must hold 2 simple thread and the first input must be
        // used up.
        BaseServer.tick(125);
        assertTrue(item("thread_simple").m_150930_(wheel.items.m_8020_(SpinningWheel.OUTPUT).m_41720_()));
        assertEquals(2, wheel.items.m_8020_(SpinningWheel.OUTPUT).m_41613_());
        assertTrue(wheel.items.m_8020_(0).m_41619_());
        // Broken, the wheel leaves its thread in the world.
        level.m_7471_(pos, false);
        // The 2 thread held in the output slot must turn up as item entities within 2 blocks of
        // the broken wheel.
        assertEquals(2, level.m_6443_(ItemEntity.class, new AABB(pos).m_82400_(2), e -> e.m_32055_().m_150930_(item("thread_simple").m_41720_())).stream().mapToInt(e -> e.m_32055_().m_41613_()).sum());
    }

    @Test
    void theKamaKeyOpensAWornStorageKamaAndTheCloakKeyTurnsOnASpectralCloak() {
        ServerPlayer player = BaseServer.join("Kama");
        ItemStack kama = item("kama_storage");
        // The kama goes into belt slot 0 through the Curios API, the slot the key acts on.
        CuriosApi.getCuriosInventory(player).resolve().orElseThrow().getStacksHandler("belt").orElseThrow().getStacks().setStackInSlot(0, kama);
        // true picks the kama; the menu is open on the next line, so the message is handled before
        // sendToServer returns.
        WGNetwork.CHANNEL.sendToServer(new WGNetwork.Activate(true));
        CloakMenu menu = assertInstanceOf(CloakMenu.class, player.f_36096_);
        // The item put into slot 0 shows up in the kama's contents while the menu is still open.
        menu.contents.m_6836_(0, new ItemStack(Items.f_42415_));
        assertEquals(1, BagItem.contents(kama).get(0).m_41613_());
        // The cloak key turns a worn spectral cloak on: its wearer goes invisible.
        CuriosApi.getCuriosInventory(player).resolve().orElseThrow().getStacksHandler("cloak").orElseThrow().getStacks().setStackInSlot(0, item("cloak_spectral"));
        // false picks the cloak; one tick later the wearer has the effect.
        WGNetwork.CHANNEL.sendToServer(new WGNetwork.Activate(false));
        BaseServer.tick(1);
        assertTrue(player.m_21023_(net.minecraft.world.effect.MobEffects.f_19609_));
    }

    /** The shipped wall-mirror table, as the server loads it, keeps the lower half's mirror alone (its block_state_property). */
    @Test
    void theWallMirrorTableDropsTheLowerHalfAlone() {
        ServerLevel level = BaseServer.server().m_129783_();
        // The table is looked up by id among the tables the server loaded.
        var table = BaseServer.server().m_278653_().m_278676_(new ResourceLocation("thaumacont_gadgets:blocks/wall_mirror"));
        // The wall mirror's default state, taken through its block item; each run changes only
        // HALF.
        var lower = ((net.minecraft.world.item.BlockItem) WallMirror.ITEM.get()).m_40614_().m_49966_();
        for (var half : net.minecraft.world.level.block.state.properties.DoubleBlockHalf.values()) {
            // Origin, block state and tool are the parameters of the block loot set; the tool is
            // the empty stack.
            var params = new net.minecraft.world.level.storage.loot.LootParams.Builder(level).m_287286_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81460_, Vec3.f_82478_)
                    .m_287286_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81461_, lower.m_61124_(WallMirror.HALF, half))
                    .m_287286_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81463_, ItemStack.f_41583_)
                    .m_287235_(net.minecraft.world.level.storage.loot.parameters.LootContextParamSets.f_81421_);
            List<ItemStack> drops = table.m_287195_(params);
            // The lower half drops one stack and the upper half none, so breaking a whole mirror
            // yields one mirror.
            assertEquals(half == net.minecraft.world.level.block.state.properties.DoubleBlockHalf.LOWER ? 1 : 0, drops.size(), half + " " + drops);
        }
    }

    /** A client's copy of a wall mirror learns of each click from the update packet and runs the animation itself. */
    @Test
    void aWallMirrorClickedOnTheServerOpensAndClosesOnClients() {
        ServerPlayer player = BaseServer.join("Gazer");
        ServerLevel level = player.m_284548_();
        BlockPos pos = new BlockPos(9400, 70, 9100);
        level.m_46597_(pos, WallMirror.BLOCK.get().m_49966_());
        var tile = (WallMirror.Tile) level.m_7702_(pos);
        // A second Tile, outside the level, plays the part of a client's copy.
        var seen = new WallMirror.Tile(pos, level.m_8055_(pos));
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), Direction.NORTH, pos, false);
        // Clicking the block on the server starts the opening.
        level.m_8055_(pos).m_60664_(level, player, InteractionHand.MAIN_HAND, hit);
        // The server tile's update packet is handed to the client copy, with null for the
        // connection.
        seen.onDataPacket(null, (net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket) tile.m_58483_());
        assertTrue(seen.activating);
        // Both sides tick 32 times, enough for the opening to finish on each.
        for (int i = 0; i < 32; i++) { tile.tick(); seen.tick(); }
        assertTrue(seen.active && !seen.activating);
        // Closed halfway down, a client that joins then picks the animation up where the server is.
        level.m_8055_(pos).m_60664_(level, player, InteractionHand.MAIN_HAND, hit);
        // Ten server ticks leave the closing animation partway through.
        for (int i = 0; i < 10; i++) tile.tick();
        var joined = new WallMirror.Tile(pos, level.m_8055_(pos));
        // A client that joins later gets the full update tag rather than the packet, and the tag
        // carries the animation's progress.
        joined.handleUpdateTag(tile.m_5995_());
        assertTrue(joined.deactivating);
        assertEquals(tile.activationAnimation, joined.activationAnimation);
    }

    /** Foods, research mirrors, the worn focus pouch, terraformer and wall mirror, as the mod's own game tests check them. */
    @Test
    void itsOwnGameTestsPass() {
        // The first test's origin is x 48, and each later one starts 48 blocks further along, so
        // their areas do not overlap.
        int origin = 0;
        for (java.util.function.Consumer<GameTestHelper> body : List.<java.util.function.Consumer<GameTestHelper>>of(
                MiscServerTests::brainJerkyPreservesLegacyResearchRollsAndFoodValues, MiscServerTests::bootsAndAliasesUseOriginalRules,
                MiscServerTests::equippedPouchWritesThroughAndCannotFollowReplacement,
                TerraformServerTests::terraformerRequiresBothCostsAndChangesOnlyOneBiomeCell, TerraformServerTests::focusSwitchRetainsStoredEssentiaAndBottomOnlyTransport,
                TerraformServerTests::everyFocusRetainsOriginalBiomeAspectAndAcquisition, TerraformServerTests::terraformerVentEventPassesServerBroadcastGate,
                WallMirrorServerTests::wallMirrorPlacesBothHalvesAndRejectsOccupiedUpperSpace, WallMirrorServerTests::wallMirrorUpperClickUsesBaseAnimationAndDoesNotAddTeleportation,
                WallMirrorServerTests::wallMirrorBreakingUpperRemovesBaseWithoutDuplicatingDrops)) {
            origin += 48;
            // Each body runs as a required test in the gadgets batch on the empty structure, with
            // a 100-tick limit.
            GameTestInfo info = new GameTestInfo(new TestFunction("gadgets", "misc", "empty", 100, 0L, true, body), Rotation.NONE, BaseServer.server().m_129783_());
            GameTestTicker ticker = new GameTestTicker();
            GameTestRunner.m_127742_(info, new BlockPos(origin, 80, 960), ticker);
            // Ticks by hand up to 400 times until the test is done; if it never finishes, the next
            // assertion fails.
            for (int i = 0; i < 400 && !info.m_127638_(); i++) ticker.m_127790_();
            assertTrue(info.m_127638_());
            // No recorded error means that the body passed.
            assertNull(info.m_127642_());
        }
    }

    /** The slots come from the data packs' curios files: shoulders and vambraces are the gadgets' own. */
    @Test
    void wornShouldersVambracesRingAndCoinDoTheirWork() {
        ServerPlayer player = BaseServer.join("Wearer");
        var curios = CuriosApi.getCuriosInventory(player).resolve().orElseThrow();
        curios.getStacksHandler("shoulders").orElseThrow().getStacks().setStackInSlot(0, item("shoulders_knockback"));
        curios.getStacksHandler("vambraces").orElseThrow().getStacks().setStackInSlot(0, item("vambrace_strength"));
        curios.getStacksHandler("ring").orElseThrow().getStacks().setStackInSlot(0, item("ring_luck"));
        curios.getStacksHandler("charm").orElseThrow().getStacks().setStackInSlot(0, item("lucky_coin"));
        BaseServer.tick(21);
        assertTrue(player.m_21023_(WGMagic.KNOCKBACK.get()));
        // The effect from the strength vambrace has amplifier 1.
        assertEquals(1, player.m_21124_(net.minecraft.world.effect.MobEffects.f_19621_).m_19564_());
        var zombie = net.minecraft.world.entity.EntityType.f_20501_.m_20615_(player.m_284548_());
        player.m_284548_().m_7967_(zombie);
        zombie.m_6469_(player.m_284548_().m_269111_().m_269075_(player), 4);
        // A hit of 4 from the player leaves the zombie 6 below its maximum health.
        assertEquals(zombie.m_21233_() - 6, zombie.m_21223_(), 0.001);

        curios.getStacksHandler("vambraces").orElseThrow().getStacks().setStackInSlot(0, item("vambrace_haste"));
        // A break-speed event starting from speed 2; with the haste vambrace worn, it ends at 2.5.
        var dig = new net.minecraftforge.event.entity.player.PlayerEvent.BreakSpeed(player, net.minecraft.world.level.block.Blocks.f_50069_.m_49966_(), 2F);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(dig);
        assertEquals(2.5F, dig.getNewSpeed());

        curios.getStacksHandler("shoulders").orElseThrow().getStacks().setStackInSlot(0, item("shoulders_doublejump"));
        // The field is set to 5, and the double-jump message clears it to 0.
        player.f_19789_ = 5;
        WGNetwork.CHANNEL.sendToServer(new WGNetwork.DoubleJump());
        assertEquals(0, player.f_19789_);
    }

    /** The data generator writes the shipped research catalog, less the three base parents that no base file names. */
    @Test
    void theDataGeneratorWritesTheShippedCatalogAndRecipes() throws Exception {
        BaseServer.server();
        // Output goes to a fresh temporary directory, so the shipped files are only read, never
        // written.
        java.nio.file.Path out = java.nio.file.Files.createTempDirectory("wgdata");
        // join waits until the generator has written all of its files.
        new WGData(new net.minecraft.data.PackOutput(out)).m_213708_(net.minecraft.data.CachedOutput.f_236016_).join();
        var catalog = JsonParser.parseString(java.nio.file.Files.readString(out.resolve("data/thaumacont_gadgets/research_catalog/main.json"))).getAsJsonObject();
        // asList is a view of the array, so removeIf edits the parsed catalog itself; only the
        // first category is edited.
        for (var entry : catalog.getAsJsonArray("categories").get(0).getAsJsonObject().getAsJsonArray("research")) {
            var parents = entry.getAsJsonObject().getAsJsonArray("parents");
            if (parents != null) parents.asList().removeIf(parent -> List.of("JARLABEL", "INFERNALFURNACE", "PRIMPEARL").contains(parent.getAsString()));
        }
        // The shipped files are found by a path relative to the working directory, so the test
        // must run from the module's folder.
        java.nio.file.Path shipped = java.nio.file.Path.of("../006_thaumacont/src/main/resources/data/thaumacont_gadgets");
        // Parsed JSON trees are compared, so whitespace and formatting do not matter.
        assertEquals(JsonParser.parseString(java.nio.file.Files.readString(shipped.resolve("research_catalog/main.json"))), catalog);
        // Three generated recipes are compared the same way with their shipped files.
        for (String recipe : List.of("thaumium_shears", "thread_gold", "sweetwart"))
            assertEquals(JsonParser.parseString(java.nio.file.Files.readString(shipped.resolve("recipes/" + recipe + ".json"))),
                    JsonParser.parseString(java.nio.file.Files.readString(out.resolve("data/thaumacont_gadgets/recipes/" + recipe + ".json"))));
    }

    /** Backstab II: a hit from behind on a mob that has not marked the player deals 1.5 x 1.5 times as much. */
    @Test
    void aBackstabBladeStrikesHarderFromBehind() {
        ServerPlayer player = BaseServer.join("Backstabber");
        ItemStack blade = new ItemStack(Items.f_42415_);
        // Puts backstab at level 2 on the blade.
        net.minecraft.world.item.enchantment.EnchantmentHelper.m_44865_(java.util.Map.of(WGMagic.ENCHANTS.get("backstab").get(), 2), blade);
        player.m_21008_(InteractionHand.MAIN_HAND, blade);
        var zombie = net.minecraft.world.entity.EntityType.f_20501_.m_20615_(player.m_284548_());
        player.m_284548_().m_7967_(zombie);
        zombie.m_6469_(player.m_284548_().m_269111_().m_269075_(player), 4);
        // The fresh zombie has not marked the player, so the hit of 4 deals 4 x 1.5 x 1.5 = 9.
        assertEquals(zombie.m_21233_() - 9, zombie.m_21223_(), 0.001);
    }
}
