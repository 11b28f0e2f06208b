/*
 * The integrations as the host starts them with their mods listed (mod/pom.xml's host.with): the
 * AllTheModium storage tiers pack the futures brass block, and Create's arcane machines turn: a
 * crank a player turns runs down, either burner item places the arcane burner, and a pair of thaumic crushing wheels turns what falls between
 * them into essence crystals; a wand on a belt under a free-standing charger is charged from the vis
 * network; crucible recipes come back as Create sequenced assemblies; a boiling crucible takes in what a belt carries under it; a display link reads a jar's essentia, and void sandpaper mends itself
 * in a player's inventory, an owner binds a charging station to a maid with a golem bell, and a golem takes no harm from fire or lava but does from a blow.
 * With Avaritia the infinity wand is usable only while its group is on. The ores of magic reach the
 * whole height of an AllTheModium dimension, and only while its ore group is on. What a mirror lets out
 * goes onto a Create belt right under it. A magic hand in the off hand draws loose items near the
 * player into the inventory, and leaves those further off. A worn void backtank mends a point every
 * second, once, not again as an inventory item.
 */
package me.evrimex.thaumacont.omniverse;

import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.content.kinetics.belt.behaviour.BeltProcessingBehaviour;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.content.kinetics.crusher.CrushingWheelBlockEntity;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import host.Host;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.AuraNodeType;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.CrucibleBlockEntity;
import me.evrimex.thaumacont.base.content.EnergizedNodeBlockEntity;
import me.evrimex.thaumacont.base.content.EssentiaJarBlockEntity;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCEntities;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.omniverse.compat.AvaritiaCompat;
import me.evrimex.thaumacont.omniverse.compat.create.ArcaneCreateContent;
import me.evrimex.thaumacont.omniverse.compat.create.CreateDevices;
import me.evrimex.thaumacont.omniverse.compat.create.ThaumicCrank;
import me.evrimex.thaumacont.omniverse.compat.create.ThaumicCrushingWheel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/**
 * Each test builds a small scene in a started server and drives it by calling a block's, item's or
 * Create behaviour's method directly, or by posting a Forge event, then checks the outcome. A
 * scene is blocks set at coordinates of their own, players joined and entities spawned. Most
 * scenes are torn down at the end by removing their blocks, discarding entities and having players
 * leave. Feature groups switched off are set back to FeatureSetting.DEFAULT in finally blocks.
 * Crafting, sequenced-assembly and fuel recipes are fetched from the server's recipe manager by
 * id. Most belt cases build no belt: they take the device's bridge from CreateDevices.bridge and
 * feed it TransportedItemStack entries through a TransportedItemStackHandlerBehaviour wrapped
 * around that bridge.
 */
class IntegrationsTest {
    /**
     * Builds a one-item stack of the item registered under the namespaced id.
     */
    private static ItemStack stack(String id) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)));
    }

    @Test
    void nineBrassBlocksPackIntoTheFirstAllTheModiumTier() {
        MinecraftServer server = BaseServer.server();
        var level = server.m_129783_();
        // Pack recipes are named atm/<block>_1x. This one must match a full 3 by 3 grid of futures
        // brass blocks and assemble into the first-tier compressed block.
        var pack = (CraftingRecipe) server.m_129894_().m_44043_(new ResourceLocation("thaumacont_omniverse", "atm/alchemical_brass_block_1x")).orElseThrow();
        TransientCraftingContainer grid = new TransientCraftingContainer(null, 3, 3);
        for (int slot = 0; slot < 9; slot++) grid.m_6836_(slot, stack("thaumacont_futures:alchemical_brass_block"));
        assertTrue(pack.m_5818_(grid, level));
        assertTrue(pack.m_5874_(grid, level.m_9598_()).m_150930_(stack("thaumacont_omniverse:alchemical_brass_block_1x").m_41720_()));
        var unpack = (CraftingRecipe) server.m_129894_().m_44043_(new ResourceLocation("thaumacont_omniverse", "atm/void_block_1x_unpack")).orElseThrow();
        // The unpack recipe is checked by its result alone, with no grid: a stack of nine void
        // blocks.
        assertEquals(9, unpack.m_8043_(level.m_9598_()).m_41613_());
        assertTrue(unpack.m_8043_(level.m_9598_()).m_150930_(stack("thaumacont_omniverse:void_block").m_41720_()));
    }

    @Test
    void aTurnedCrankDrivesForItsTurnThenStops() {
        ServerPlayer player = BaseServer.join("Cranker");
        var level = player.m_9236_();
        BlockPos pos = new BlockPos(340, 100, 340);
        level.m_46597_(pos, ArcaneCreateContent.CRANK.get().m_49966_());
        var state = level.m_8055_(pos);
        // The crank's block interaction is called directly for the player with a null hit result,
        // which starts a turn without any aimed face.
        state.m_60734_().m_6227_(state, level, pos, player, InteractionHand.MAIN_HAND, null);
        ThaumicCrank.Tile crank = (ThaumicCrank.Tile) level.m_7702_(pos);
        // A turn starts at speed 32. Since the speed is back to 0 after 80 ticks, one turn lasts
        // no longer than 80 ticks.
        assertEquals(32f, crank.getSpeed());
        BaseServer.tick(80);
        assertEquals(0f, crank.getSpeed());
        level.m_7471_(pos, false);
        Host.leave(player);
    }

    @Test
    void eitherBurnerItemPlacesTheArcaneBurner() {
        ServerPlayer player = BaseServer.join("Stoker");
        var level = player.m_9236_();
        BlockPos ground = new BlockPos(350, 100, 340);
        // Both burner items go through the same steps, each on a fresh stone block next to the
        // previous one. The second item therefore never tries to place onto the first burner.
        for (var item : java.util.List.of(ArcaneCreateContent.EMPTY_BURNER.get(), ArcaneCreateContent.FILLED_BURNER.get())) {
            ground = ground.m_122029_();
            level.m_46597_(ground, Blocks.f_50069_.m_49966_());
            ItemStack burner = new ItemStack(item);
            player.m_21008_(InteractionHand.MAIN_HAND, burner);
            // The item is used against the top face of the stone block, so the burner must appear
            // one block above it. The failure message names which item did not place.
            burner.m_41661_(new net.minecraft.world.item.context.UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(ground), Direction.UP, ground, false)));
            assertTrue(level.m_8055_(ground.m_7494_()).m_60713_(ArcaneCreateContent.BURNER.get()), item.toString());
            // Placing consumes the single item, leaving the held stack empty.
            assertTrue(burner.m_41619_());
        }
        Host.leave(player);
    }

    @Test
    void crushingWheelsTurnAnItemIntoEssenceCrystals() {
        var level = BaseServer.server().m_129783_();
        // The two wheels sit two blocks apart with one free position between them, where the
        // controller is expected.
        BlockPos left = new BlockPos(360, 100, 360), between = left.m_7918_(1, 0, 0), right = left.m_7918_(2, 0, 0);
        level.m_46597_(left, ArcaneCreateContent.CRUSHING_WHEEL.get().m_49966_());
        level.m_46597_(right, ArcaneCreateContent.CRUSHING_WHEEL.get().m_49966_());
        ((CrushingWheelBlockEntity) level.m_7702_(left)).setSpeed(128);
        ((CrushingWheelBlockEntity) level.m_7702_(right)).setSpeed(-128);
        // No block is set at the middle position in this test. The controller block entity there
        // must come from the wheel pair alone, or this cast fails.
        var controller = (ThaumicCrushingWheel.ControllerTile) level.m_7702_(between);
        // With the wheels at 128 and -128, the controller's crushing speed is pinned at 2.56 to
        // within 1e-4.
        assertEquals(2.56f, controller.crushingspeed, 1e-4);
        // Slot 0 is the input. The output is looked for in every later slot.
        controller.inventory.insertItem(0, new ItemStack(Items.f_42416_), false);
        BaseServer.tick(200);
        // Within 200 ticks the single iron ingot must be taken out of slot 0 entirely.
        assertTrue(controller.inventory.getStackInSlot(0).m_41619_());
        // Slots holding essence crystals are counted, not the crystals in them, so one slot full
        // of crystals is enough.
        int crystals = 0;
        for (int slot = 1; slot < controller.inventory.getSlots(); slot++)
            if (controller.inventory.getStackInSlot(slot).m_150930_(TCItems.ESSENCE_CRYSTAL.get())) crystals++;
        assertTrue(crystals > 0, "the ingot's aspects come out as crystals");
        // One wheel stopped: the pair is no longer valid and the controller stands still.
        ((CrushingWheelBlockEntity) level.m_7702_(right)).setSpeed(0);
        // Stopping one wheel must drop the controller to 0 at once, with no tick run in between.
        assertEquals(0f, controller.crushingspeed);
        for (BlockPos pos : new BlockPos[]{left, between, right}) level.m_7471_(pos, false);
    }

    @Test
    void aDisplayLinkReadsTheEssentiaInAJar() {
        var level = BaseServer.server().m_129783_();
        BlockPos pos = new BlockPos(380, 100, 380);
        level.m_46597_(pos, TCArcane.ESSENTIA_JAR.get().m_49966_());
        var jar = (EssentiaJarBlockEntity) level.m_7702_(pos);
        // 12 aer go into the jar. The jar's display source must give exactly one line, and it must
        // end with the amount, " 12".
        jar.addToContainer(TCAspects.catalog().require("aer"), 12);
        DisplaySource source = DisplaySource.BY_BLOCK.get(TCArcane.ESSENTIA_JAR.get());
        var lines = source.provideText(new DisplayLinkContext(jar), new DisplayTargetStats(4, 20));
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).getString().endsWith(" 12"), lines.get(0).getString());
        level.m_7471_(pos, false);
    }

    @Test
    void voidSandpaperMendsItselfInAnInventory() {
        ServerPlayer player = BaseServer.join("Sander");
        ItemStack paper = new ItemStack(ArcaneCreateContent.SANDPAPER.get());
        // The sandpaper starts at damage 10 and goes into inventory slot 5, which is not worn.
        paper.m_41721_(10);
        player.m_150109_().m_6836_(5, paper);
        BaseServer.tick(60);
        int damage = player.m_150109_().m_8020_(5).m_41773_();
        // In 60 ticks at one point per 20 ticks, up to three points come back, so damage 7, 8 or 9
        // passes. The slack allows for the tick on which mending starts.
        assertTrue(damage < 10 && damage >= 7, "a point every 20 ticks: " + damage);
        Host.leave(player);
    }

    @Test
    void aBoilingCrucibleDissolvesWhatABeltCarriesUnderIt() {
        var level = BaseServer.server().m_129783_();
        BlockPos pos = new BlockPos(400, 64, 400);
        level.m_46597_(pos.m_7495_(), Blocks.f_50083_.m_49966_());
        level.m_46597_(pos, TCArcane.CRUCIBLE.get().m_49966_());
        var crucible = (CrucibleBlockEntity) level.m_7702_(pos);
        // The crucible is filled with 1000 and left 160 ticks before anything is fed, so it is
        // already boiling when the item arrives.
        crucible.contents().fill(1000, true);
        BaseServer.tick(160);
        var bridge = CreateDevices.bridge(crucible).orElseThrow();
        var belt = new TransportedItemStackHandlerBehaviour(bridge);
        // Two ingots ride in one stack so that the count afterwards shows how many were taken.
        TransportedItemStack riding = new TransportedItemStack(new ItemStack(Items.f_42416_, 2));
        belt.items().add(riding);
        // HOLD keeps the item on the belt at the crucible. The count left at one shows a single
        // item is taken per call.
        assertEquals(BeltProcessingBehaviour.ProcessingResult.HOLD, bridge.getBehaviour(BeltProcessingBehaviour.TYPE).handleReceivedItem(riding, belt));
        assertEquals(1, riding.stack.m_41613_(), "one item at a time");
        // Non-empty aspects show the taken ingot was dissolved into essentia in the same call.
        assertFalse(crucible.contents().aspects().isEmpty());
        for (BlockPos at : new BlockPos[]{pos, pos.m_7495_()}) level.m_7471_(at, false);
    }

    @Test
    void crucibleRecipesComeBackAsSequencedAssemblies() {
        MinecraftServer server = BaseServer.server();
        var access = server.m_129783_().m_9598_();
        var crucible = server.m_129894_().m_44043_(new ResourceLocation("thaumacontinuum", "crucible/alumentum")).orElseThrow();
        // The generated assembly's id is generated_create/spouting/ followed by the crucible
        // recipe's namespace and path, here thaumacontinuum/crucible/alumentum.
        var assembly = server.m_129894_().m_44043_(new ResourceLocation("thaumacont_omniverse", "generated_create/spouting/thaumacontinuum/crucible/alumentum")).orElseThrow();
        assertInstanceOf(SequencedAssemblyRecipe.class, assembly);
        // The two results are compared by item and tag, so the assembly must give exactly what the
        // crucible gives.
        assertTrue(ItemStack.m_150942_(crucible.m_8043_(access), assembly.m_8043_(access)));
    }

    @Test
    void aGolemIsSparedFireAndLavaButNotABlow() {
        var level = BaseServer.server().m_129783_();
        var golem = TCEntities.GOLEM.get().m_20615_(level);
        golem.m_6034_(420, 100, 420);
        level.m_7967_(golem);
        float health = golem.m_21223_();
        // The fire and lava sources at 4 damage each make the hurt call return false.
        assertFalse(golem.m_6469_(level.m_269111_().m_269233_(), 4));
        assertFalse(golem.m_6469_(level.m_269111_().m_269387_(), 4));
        // Health must be unchanged after both attempts.
        assertEquals(health, golem.m_21223_());
        // A plain blow is accepted and lowers health, so the protection holds per source, not as
        // general invulnerability.
        assertTrue(golem.m_6469_(level.m_269111_().m_269264_(), 4));
        assertTrue(golem.m_21223_() < health);
        golem.m_146870_();
    }

    @Test
    void anOwnerBindsAChargingStationToTheirMaid() {
        ServerPlayer owner = BaseServer.join("Mistress");
        var level = owner.m_284548_();
        // The maid is built as in the compat test and placed one block from the owner along x,
        // within reach of the interaction.
        EntityMaid maid = new EntityMaid(EntityType.Builder.<EntityMaid>m_20704_(EntityMaid::new, MobCategory.CREATURE).m_20712_("touhou_little_maid:maid"), level);
        maid.m_6034_(owner.m_20185_() + 1, owner.m_20186_(), owner.m_20189_());
        maid.m_21816_(owner.m_20148_());
        level.m_7967_(maid);
        ItemStack bell = new ItemStack(TCItems.GOLEM_BELL.get());
        owner.m_21008_(InteractionHand.MAIN_HAND, bell);
        // Sneaking while using the bell on the maid binds her. The post returns true because the
        // event ends up cancelled, and the bell's tag then holds the maid's UUID under
        // "OmniverseMaid".
        owner.m_20260_(true);
        assertTrue(MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(owner, InteractionHand.MAIN_HAND, maid)));
        assertEquals(maid.m_20148_(), bell.m_41783_().m_128342_("OmniverseMaid"));

        // Standing again, the same bell used on a block binds that block as a station.
        owner.m_20260_(false);
        BlockPos station = new BlockPos(440, 100, 440);
        level.m_46597_(station, TCArcane.BLOCK.get().m_49966_());
        assertTrue(MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(owner, InteractionHand.MAIN_HAND, station, new BlockHitResult(Vec3.m_82512_(station), Direction.UP, station, false))));
        // The stations are a list of compound tags (NBT type 10) in the maid's persistent data.
        // Each one stores its position as a packed long under "pos", so exactly one entry must
        // hold this block's packed position.
        var stations = maid.getPersistentData().m_128437_("thaumacont_omniverse:maid_stations", 10);
        assertEquals(1, stations.size());
        assertEquals(station.m_121878_(), stations.m_128728_(0).m_128454_("pos"));
        level.m_7471_(station, false);
        maid.m_146870_();
        Host.leave(owner);
    }

    @Test
    void aWandOnABeltUnderAChargerIsChargedFromTheNetwork() {
        var level = BaseServer.server().m_129783_();
        // The energized node sits three blocks from the charger along x.
        BlockPos charger = new BlockPos(460, 100, 460), node = charger.m_7918_(3, 0, 0);
        level.m_46597_(node, TCArcane.ENERGIZED_NODE.get().m_49966_());
        AspectAmounts aura = new AspectAmounts();
        // The node's aura is 50 of each primal aspect.
        for (var primal : TCAspects.catalog().primals()) aura.add(primal, 50);
        ((EnergizedNodeBlockEntity) level.m_7702_(node)).configure(aura, AuraNodeType.NORMAL, null, "belt");
        level.m_46597_(charger, TCArcane.WORKBENCH_CHARGER.get().m_49966_());
        // The charger is placed after the node is configured. Two ticks then pass before the wand
        // arrives.
        BaseServer.tick(2);
        var bridge = CreateDevices.bridge(level.m_7702_(charger)).orElseThrow();
        var belt = new TransportedItemStackHandlerBehaviour(bridge);
        TransportedItemStack wand = new TransportedItemStack(new ItemStack(TCItems.CASTING_WAND.get()));
        belt.items().add(wand);
        var aer = TCAspects.catalog().require("aer");
        // The wand is held at the charger (HOLD), and it must already hold aer after this one
        // call, with no ticks run.
        assertEquals(BeltProcessingBehaviour.ProcessingResult.HOLD, bridge.getBehaviour(BeltProcessingBehaviour.TYPE).handleReceivedItem(wand, belt));
        assertTrue(((CastingWandItem) wand.stack.m_41720_()).vis(wand.stack, aer) > 0);
        for (BlockPos at : new BlockPos[]{charger, node}) level.m_7471_(at, false);
    }

    @Test
    void theInfinityWandIsUsableOnlyWhileItsGroupIsOn() {
        ServerPlayer player = BaseServer.join("Infinite");
        assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("thaumacont_omniverse", "extremely_primordial_pearl")));
        player.m_21008_(InteractionHand.MAIN_HAND, AvaritiaCompat.wand());
        // While the group is on, the right-click event is not cancelled and the post returns
        // false.
        assertFalse(MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND)));
        var avaritia = me.evrimex.thaumacont.omniverse.RevivalFeatures.Group.AVARITIA.option();
        // With the option set to false, the same post comes back cancelled. The finally then
        // restores DEFAULT.
        avaritia.set(false);
        try {
            assertTrue(MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND)), "a disabled wand cannot be used");
        } finally {
            avaritia.set(me.evrimex.thaumacont.base.api.config.FeatureSetting.DEFAULT);
        }
        Host.leave(player);
    }

    @Test
    void theOresOfMagicFillTheWholeHeightOfAnAllTheModiumDimension() {
        var server = BaseServer.server();
        // A separate ServerLevel is keyed as allthemodium:mining, with its data stored under
        // target/atm-mining. The ore feature is placed into this level.
        var mining = new net.minecraft.server.level.ServerLevel(server, net.minecraft.resources.ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_256858_,
                new ResourceLocation("allthemodium", "mining")), new net.minecraft.world.level.storage.DimensionDataStorage(new java.io.File("target/atm-mining")));
        var ores = me.evrimex.thaumacont.omniverse.RevivalFeatures.Group.ATM_ORES.option();
        // found[0] counts the non-stone blocks in the band with the ore group at its default, and
        // found[1] counts them with the group off.
        int[] found = new int[2];
        for (int run = 0; run < 2; run++) {
            // A band of stone from 100 to 260 with a single block at 300 above it: the base veins stay below 100
            // and their amber just under 300, so what the band gets is the AllTheModium veins alone.
            BlockPos origin = new BlockPos(run * 32, 0, 0);
            // The origins of the two runs are 32 blocks apart along x, so each run's 16 by 16 band
            // of stone is separate from the other.
            for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(0, 100, 0), origin.m_7918_(15, 260, 15))) mining.m_7731_(pos, Blocks.f_50069_.m_49966_(), 2);
            for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) mining.m_7731_(origin.m_7918_(x, 300, z), Blocks.f_50069_.m_49966_(), 2);
            // Only the second run turns the group off. The finally resets it after that run's
            // placements and before the band is counted.
            if (run == 1) ores.set(false);
            try {
                // Seeds 0 to 3 place the feature four times at the same origin, giving four
                // chances for veins to reach the band.
                for (long seed = 0; seed < 4; seed++)
                    me.evrimex.thaumacont.base.content.TCWorldFeatures.FOREST_ORES.get().m_142674_(new net.minecraft.world.level.levelgen.feature.FeaturePlaceContext<>(java.util.Optional.empty(), mining, null,
                            net.minecraft.util.RandomSource.m_216335_(seed), origin, net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration.f_67816_));
            } finally {
                ores.set(me.evrimex.thaumacont.base.api.config.FeatureSetting.DEFAULT);
            }
            // Anything left in the band that is not stone counts as placed ore.
            for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(0, 100, 0), origin.m_7918_(15, 260, 15)))
                if (!mining.m_8055_(pos).m_60713_(Blocks.f_50069_)) found[run]++;
        }
        assertTrue(found[0] > 0, "ores in the band");
        assertEquals(0, found[1], "the ore group off");
    }

    @Test
    void whatAMirrorLetsOutGoesOntoABeltUnderIt() {
        var level = BaseServer.server().m_129783_();
        // The two mirrors are eight blocks apart along x, and the belt sits directly under the
        // outgoing one.
        BlockPos in = new BlockPos(520, 100, 520), out = in.m_7918_(8, 0, 0), below = out.m_7495_();
        var mirror = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("thaumacontinuum", "item_mirror")).m_49966_();
        level.m_46597_(in, mirror);
        level.m_46597_(out, mirror);
        ((me.evrimex.thaumacont.base.content.ItemMirrorBlockEntity) level.m_7702_(in)).link(net.minecraft.core.GlobalPos.m_122643_(level.m_46472_(), out));
        // A belt as Create makes one: a smart block entity that takes items straight onto its handler.
        level.m_46597_(below, Blocks.f_50069_.m_49966_());
        // An anonymous SmartBlockEntity with a belt's two behaviours, a direct belt input and an
        // item-stack handler. It takes the item mirror's block entity type because a block entity
        // needs a registered type.
        var belt = new com.simibubi.create.foundation.blockEntity.SmartBlockEntity(TCArcane.ITEM_MIRROR_ENTITY.get(), below, Blocks.f_50069_.m_49966_()) {
            @Override
            public void addBehaviours(java.util.List<com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour> behaviours) {
                behaviours.add(new com.simibubi.create.content.kinetics.belt.behaviour.DirectBeltInputBehaviour(this));
                behaviours.add(new TransportedItemStackHandlerBehaviour(this));
            }
        };
        // The block entity is set into the level at the position below while the stone block stays
        // there.
        level.m_151523_(belt);
        var input = level.m_7702_(in).getCapability(net.minecraftforge.common.capabilities.ForgeCapabilities.ITEM_HANDLER, null).orElseThrow(IllegalStateException::new);
        // Three ingots put into the linked mirror's item handler must arrive on the belt at once,
        // with no tick run, as one carried stack of three.
        input.insertItem(0, new ItemStack(Items.f_42416_, 3), false);
        var carried = belt.getBehaviour(TransportedItemStackHandlerBehaviour.TYPE).items();
        assertEquals(1, carried.size());
        assertEquals(3, carried.get(0).stack.m_41613_());
        for (BlockPos at : new BlockPos[]{in, out, below}) level.m_7471_(at, false);
    }

    @Test
    void aMagicHandDrawsNearbyItemsIntoTheInventory() {
        ServerPlayer player = BaseServer.join("Collector");
        var level = player.m_284548_();
        // The player stands at x 540.5. The near stack lies 2 blocks off and the far stack 10
        // blocks off, so the hand's reach must fall between the two.
        player.m_6034_(540.5, 100, 540.5);
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(ArcaneCreateContent.MAGIC_HAND.get()));
        var near = new net.minecraft.world.entity.item.ItemEntity(level, 542.5, 100, 540.5, new ItemStack(Items.f_42415_, 2));
        var far = new net.minecraft.world.entity.item.ItemEntity(level, 550.5, 100, 540.5, new ItemStack(Items.f_42415_, 5));
        // Motion is zeroed so neither item drifts in or out of range during the ticks.
        near.m_20334_(0, 0, 0);
        far.m_20334_(0, 0, 0);
        level.m_7967_(near);
        level.m_7967_(far);
        BaseServer.tick(12);
        // After 12 ticks the inventory holds exactly the near stack's 2 items. The near entity is
        // gone and the far one still exists.
        assertEquals(2, player.m_150109_().m_18947_(Items.f_42415_));
        assertFalse(near.m_6084_());
        assertTrue(far.m_6084_());
        far.m_146870_();
        Host.leave(player);
    }

    @Test
    void aWornVoidBacktankMendsOncePerSecond() {
        ServerPlayer player = BaseServer.join("Diver");
        ItemStack tank = new ItemStack(ArcaneCreateContent.BACKTANK_ITEM.get());
        // Same numbers as the sandpaper: damage 10 and 60 ticks, one point per 20 ticks.
        tank.m_41721_(10);
        player.m_8061_(net.minecraft.world.entity.EquipmentSlot.CHEST, tank);
        BaseServer.tick(60);
        int damage = player.m_6844_(net.minecraft.world.entity.EquipmentSlot.CHEST).m_41773_();
        // The lower bound of 7 is what rules out mending twice: a second repair each second would
        // bring damage to about 4 and fail.
        assertTrue(damage < 10 && damage >= 7, "a point every 20 ticks: " + damage);
        Host.leave(player);
    }
}
