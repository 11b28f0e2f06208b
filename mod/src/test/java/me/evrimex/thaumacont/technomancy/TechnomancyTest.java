/*
 * Technomancy's jobs as the host loads the add-on: machines placed in the stand-in world and worked by
 * its ticks and the player's clicks (dynamo, condenser, coil, node fabricator, creative jar, potency
 * gem), a ritual started from a catalyst's menu, and the fusion focus carrying a node.
 */
package me.evrimex.thaumacont.technomancy;

import static org.junit.jupiter.api.Assertions.*;

import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.EssentiaJarBlockEntity;
import me.evrimex.thaumacont.base.content.EssentiaPhialItem;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.WandFocusItem;
import me.evrimex.thaumacont.base.content.WandParts;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/**
 * Each test builds its machines at its own x position from 5000 upward, so the tests do not share
 * blocks.
 */
class TechnomancyTest {
    /**
     * Players who join through the join helper are collected here and leave after each test, even
     * one that fails.
     */
    private final java.util.List<ServerPlayer> joined = new java.util.ArrayList<>();

    /** A player for this test, who leaves when it ends. */
    private ServerPlayer join(String name) {
        ServerPlayer player = BaseServer.join(name);
        joined.add(player);
        return player;
    }

    /**
     * JUnit makes a new instance for each test method by default, so this list only holds the
     * current test's players.
     */
    @org.junit.jupiter.api.AfterEach
    void leave() { joined.forEach(host.Host::leave); }

    /**
     * Every helper works on the single level the running server returns here.
     */
    private static ServerLevel level() { return BaseServer.server().m_129783_(); }

    /**
     * Places the machine's block facing the given way and returns the block entity the placement
     * created. The cast fails if that block entity is not a MachineEntity.
     */
    private static MachineEntity machine(MachineKind kind, BlockPos pos, Direction facing) {
        level().m_46597_(pos, TechRegistry.MACHINES.get(kind).get().m_49966_().m_61124_(MachineBlock.FACING, facing));
        return (MachineEntity) level().m_7702_(pos);
    }

    /**
     * Clicks the block at its centre on the given face with the main hand, going through the block
     * state as a player's click does.
     */
    private static void click(ServerPlayer player, BlockPos pos, Direction face) {
        level().m_8055_(pos).m_60664_(level(), player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), face, pos, false));
    }

    @Test
    void anEssentiaDynamoBurnsPotentiaFromItsJarIntoTheFusorItFaces() {
        BlockPos pos = new BlockPos(5000, 80, 0);
        // The jar sits under the dynamo with ten potentia, the fuel it burns.
        level().m_46597_(pos.m_7495_(), TCArcane.ESSENTIA_JAR.get().m_49966_());
        EssentiaJarBlockEntity jar = (EssentiaJarBlockEntity) level().m_7702_(pos.m_7495_());
        jar.addToContainer(TCAspects.catalog().require("potentia"), 10);
        MachineEntity dynamo = machine(MachineKind.ESSENTIA_DYNAMO, pos, Direction.EAST);
        // The fusor sits on the side the dynamo faces, so the dynamo's output reaches it.
        MachineEntity fusor = machine(MachineKind.ESSENTIA_FUSOR, pos.m_122029_(), Direction.NORTH);
        // After twenty ticks the jar must have lost essentia, the fusor gained energy, and the
        // dynamo reported itself active.
        BaseServer.tick(20);
        assertTrue(jar.amount() < 10, "jar " + jar.amount());
        assertTrue(fusor.energy > 0, "fusor energy " + fusor.energy);
        assertTrue(dynamo.active);
    }

    @Test
    void aCondenserFillsTheJarOnTheSideTheSneakingPlayerOpened() {
        ServerPlayer player = join("Condenser");
        BlockPos pos = new BlockPos(5010, 80, 0);
        MachineEntity condenser = machine(MachineKind.ENERGY_CONDENSER, pos, Direction.NORTH);
        // The condenser starts with twenty times the configured condenser value in energy.
        condenser.energy = 20 * TechConfig.CONDENSER.get();
        level().m_46597_(pos.m_7495_(), TCArcane.ESSENTIA_JAR.get().m_49966_());
        // Sneaking with an empty hand and clicking the bottom face picks that side for output.
        // Sneaking is turned off again before the ticks.
        player.m_20260_(true);
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        click(player, pos, Direction.DOWN);
        player.m_20260_(false);
        assertTrue(condenser.condenserSide(Direction.DOWN));
        BaseServer.tick(10);
        EssentiaJarBlockEntity jar = (EssentiaJarBlockEntity) level().m_7702_(pos.m_7495_());
        assertEquals(TCAspects.catalog().require("potentia"), jar.aspect());
        // Ten ticks must put at least five potentia into the jar below.
        assertTrue(jar.amount() >= 5, "jar " + jar.amount());
    }

    @Test
    void anEssentiaCoilSignalsWhileTheJarBesideItHoldsItsFilter() {
        BlockPos pos = new BlockPos(5020, 80, 0);
        MachineEntity coil = machine(MachineKind.ESSENTIA_COIL, pos, Direction.NORTH);
        // The jar sits directly above the coil.
        level().m_46597_(pos.m_7494_(), TCArcane.ESSENTIA_JAR.get().m_49966_());
        EssentiaJarBlockEntity jar = (EssentiaJarBlockEntity) level().m_7702_(pos.m_7494_());
        // The filter is ordo but the jar holds aqua, so the neighbour east of the coil must stay
        // unpowered.
        coil.filter = TCAspects.catalog().require("ordo");
        jar.addToContainer(TCAspects.catalog().require("aqua"), 4);
        // Eleven ticks pass between each change to the jar and the check of the signal.
        BaseServer.tick(11);
        assertFalse(level().m_276867_(pos.m_122029_()), "another aspect gives no signal");
        // Emptying the jar first leaves ordo as its only content.
        jar.empty();
        jar.addToContainer(TCAspects.catalog().require("ordo"), 4);
        BaseServer.tick(11);
        assertTrue(level().m_276867_(pos.m_122029_()));
    }

    @Test
    void aPotencyGemBoostsADynamoAndASneakingEmptyHandTakesItBack() {
        ServerPlayer player = join("Gem");
        BlockPos pos = new BlockPos(5030, 80, 0);
        MachineEntity dynamo = machine(MachineKind.NODE_DYNAMO, pos, Direction.NORTH);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(TechRegistry.POTENCY_GEM.get()));
        // The gem is used on the dynamo's top face. The dynamo is then boosted and the hand is
        // empty, so the gem went into the machine.
        TechRegistry.POTENCY_GEM.get().m_6225_(new net.minecraft.world.item.context.UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false)));
        assertTrue(dynamo.boost && player.m_21205_().m_41619_());
        player.m_20260_(true);
        // Sneaking with the now empty hand and clicking takes the gem out again; it must turn up
        // in the main inventory.
        click(player, pos, Direction.UP);
        player.m_20260_(false);
        assertFalse(dynamo.boost);
        assertTrue(player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(TechRegistry.POTENCY_GEM.get())));
    }

    @Test
    void redstoneAndARedstoneTorchSetAMachinesSignalModeAndTheStoredOneComesBack() {
        ServerPlayer player = join("Signal");
        BlockPos pos = new BlockPos(5180, 80, 0);
        MachineEntity dynamo = machine(MachineKind.ESSENTIA_DYNAMO, pos, Direction.NORTH);
        var redstone = net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("redstone"));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(redstone));
        click(player, pos, Direction.UP);
        // Redstone: the machine works only while powered, and the unpowered one stops.
        assertEquals(1, dynamo.redstone);
        assertTrue(player.m_21205_().m_41619_());
        // In mode 1 the machine needs power, and nothing powers it here, so it does not run.
        assertFalse(dynamo.runs());
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("redstone_torch"))));
        click(player, pos, Direction.UP);
        // The torch inverts it, and the redstone stored before is given back.
        assertEquals(2, dynamo.redstone);
        // With the torch the mode is inverted, so the unpowered machine runs.
        assertTrue(dynamo.runs());
        assertTrue(player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(redstone)));
    }

    @Test
    void aFireCatalystUsesTheCrystalsBesideItToSetTheGroundAlight() {
        ServerPlayer player = join("Ritualist");
        BlockPos pos = new BlockPos(5040, 81, 0);
        // A 13 by 13 floor, one block below the catalyst from -6 to +6, is the ground the ritual
        // works on.
        for (int x = -6; x <= 6; x++) for (int z = -6; z <= 6; z++) level().m_46597_(pos.m_7918_(x, -1, z), Blocks.f_50069_.m_49966_());
        MachineEntity catalyst = machine(MachineKind.FIRE_CATALYST, pos, Direction.NORTH);
        // A fire crystal and a water crystal sit on either side along x. Only the one matching the
        // catalyst may be spent.
        machine(MachineKind.FIRE_CRYSTAL, pos.m_122029_(), Direction.NORTH);
        machine(MachineKind.WATER_CRYSTAL, pos.m_122030_(-1), Direction.NORTH);
        MachineMenu menu = new MachineMenu(1, player.m_150109_(), catalyst);
        // Button 2 of a menu built directly on the catalyst starts the ritual and returns true.
        assertTrue(menu.m_6366_(player, 2));
        assertFalse(level().m_8055_(pos.m_122029_()).m_60734_() instanceof MachineBlock, "the fire crystal is spent");
        assertTrue(level().m_8055_(pos.m_122030_(-1)).m_60734_() instanceof MachineBlock, "a crystal of another affinity stays");
        // The block at (2, 0, 2) from the catalyst, just above the floor, must be the block the
        // ritual places.
        assertTrue(level().m_8055_(pos.m_7918_(2, 0, 2)).m_60713_(Blocks.f_50083_));
        // A second press finds no fire crystal left and must return false.
        assertFalse(menu.m_6366_(player, 2), "no crystal, no ritual");
    }

    @Test
    void theNodeFabricatorMakesANodeAboveItWhenActivatedAndPaid() {
        ServerPlayer player = join("Fabricator");
        BlockPos pos = new BlockPos(5050, 80, 0);
        MachineEntity fabricator = machine(MachineKind.NODE_FABRICATOR, pos, Direction.NORTH);
        // The fabricator gets 201 times the configured node value in energy and 205 ticks to work.
        fabricator.energy = 201 * TechConfig.NODE.get();
        // Button 2 starts fabricating. When the ticks are done, a node must stand above and the
        // 'fabricating' flag be cleared.
        new MachineMenu(1, player.m_150109_(), fabricator).m_6366_(player, 2);
        BaseServer.tick(205);
        assertTrue(level().m_7702_(pos.m_7494_()) instanceof AuraNodeBlockEntity);
        assertFalse(fabricator.state.m_128471_("fabricating"));
    }

    @Test
    void aCreativeJarTakesItsFilterFromACreativePlayersPhialAndNeverRunsOut() {
        ServerPlayer player = join("Creative");
        // Creative flying-free building is turned on through the ability flag and turned off at
        // the end; the player also leaves after the test.
        player.m_150110_().f_35937_ = true;
        BlockPos pos = new BlockPos(5060, 80, 0);
        MachineEntity jar = machine(MachineKind.CREATIVE_JAR, pos, Direction.NORTH);
        player.m_21008_(InteractionHand.MAIN_HAND, EssentiaPhialItem.filled(TCAspects.catalog().require("lux")));
        click(player, pos, Direction.UP);
        assertEquals(TCAspects.catalog().require("lux"), jar.filter);
        // Three takes of 64 all return the full amount, so the jar does not run dry.
        for (int i = 0; i < 3; i++) assertEquals(64, jar.takeEssentia(TCAspects.catalog().require("lux"), 64, Direction.UP));
        player.m_150110_().f_35937_ = false;
    }

    @Test
    void theFusionFocusLiftsANodeAndSetsItDownElsewhere() {
        ServerPlayer player = join("Fusion");
        BlockPos from = new BlockPos(5070, 80, 0), to = from.m_122030_(3);
        level().m_46597_(from, TCArcane.AURA_NODE.get().m_49966_());
        AuraNodeBlockEntity node = (AuraNodeBlockEntity) level().m_7702_(from);
        // A normal node with 40 aer. The node placed later must carry the same 40.
        node.configure(new AspectAmounts().add(TCAspects.catalog().require("aer"), 40), me.evrimex.thaumacont.base.content.AuraNodeType.NORMAL, null, "", false);
        CastingWandItem wandItem = (CastingWandItem) TCItems.CASTING_WAND.get();
        ItemStack wand = wandItem.create(WandParts.Rod.SILVERWOOD, WandParts.Cap.IRON, false, true);
        WandFocusItem.attach(wand, new ItemStack(TechRegistry.FUSION_FOCUS.get()));
        player.m_21008_(InteractionHand.MAIN_HAND, wand);
        FusionFocus focus = (FusionFocus) TechRegistry.FUSION_FOCUS.get();
        // The player mines the node with the wand: the focus takes the break, and the node, before the block breaks.
        assertFalse(player.f_8941_.m_9280_(from));
        assertTrue(level().m_46859_(from));
        assertEquals("NORMAL", WandFocusItem.attached(wand).m_41783_().m_128461_("nodeType"));
        level().m_46597_(to.m_7495_(), Blocks.f_50069_.m_49966_());
        // Casting at the top of the block placed under the target puts the node at the target,
        // three blocks along x. The stored node data then leaves the focus.
        focus.cast(wand, level(), player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(to.m_7495_()), Direction.UP, to.m_7495_(), false));
        AuraNodeBlockEntity placed = (AuraNodeBlockEntity) level().m_7702_(to);
        assertEquals(40, placed.permanentBase().amount(TCAspects.catalog().require("aer")));
        assertFalse(WandFocusItem.attached(wand).m_41783_().m_128441_("nodeType"));
    }

    @Test
    void aManaExchangerGivesItsCondensateBackAsMana() {
        ServerPlayer player = join("Exchanger");
        MachineEntity exchanger = machine(MachineKind.MANA_EXCHANGER, new BlockPos(5080, 80, 0), Direction.NORTH);
        // Button 1 sets the exchanger to mode 1, in which it turns condensate into mana.
        new MachineMenu(1, player.m_150109_(), exchanger).m_6366_(player, 1);
        assertEquals(1, exchanger.mode);
        var condensate = new net.minecraftforge.fluids.FluidStack(TechRegistry.MANA_CONDENSATE.get(), 300);
        // All 300 are taken in and become 300 mana within five ticks, one for one.
        assertEquals(300, exchanger.fluid.fill(condensate, net.minecraftforge.fluids.capability.IFluidHandler.FluidAction.EXECUTE));
        BaseServer.tick(5);
        assertEquals(0, exchanger.fluid.getFluidAmount());
        assertEquals(300, exchanger.mana);
        // Less than one portion of condensate waits in the tank.
        exchanger.fluid.fill(new net.minecraftforge.fluids.FluidStack(TechRegistry.MANA_CONDENSATE.get(), 50), net.minecraftforge.fluids.capability.IFluidHandler.FluidAction.EXECUTE);
        BaseServer.tick(5);
        assertEquals(50, exchanger.fluid.getFluidAmount());
    }

    @Test
    void aBloodFabricatorMakesLifeEssenceThatABloodDynamoBurns() {
        MachineEntity fabricator = machine(MachineKind.BLOOD_FABRICATOR, new BlockPos(5090, 80, 0), Direction.NORTH);
        // Energy for three payments at the configured cost. The message states that each payment
        // makes 100, hence 300.
        fabricator.energy = 3 * TechConfig.FABRICATOR.get();
        BaseServer.tick(5);
        assertEquals(300, fabricator.fluid.getFluidAmount(), "one 100 for each payment");
        MachineEntity dynamo = machine(MachineKind.BLOOD_DYNAMO, new BlockPos(5092, 80, 0), Direction.NORTH);
        // The fabricator's whole fluid is poured into the dynamo, and fill must report all 300
        // taken.
        assertEquals(300, dynamo.fluid.fill(fabricator.fluid.getFluid(), net.minecraftforge.fluids.capability.IFluidHandler.FluidAction.EXECUTE));
        BaseServer.tick(3);
        assertTrue(dynamo.energy > 0 && dynamo.fluid.getFluidAmount() < 300, "dynamo " + dynamo.energy);
    }

    @Test
    void aBurnerPowersThroughAPylonTheDevicesThatGrowAndReapACrop() {
        BlockPos pos = new BlockPos(5100, 80, 0);
        MachineEntity burner = machine(MachineKind.EXISTENCE_BURNER, pos, Direction.NORTH);
        // One item in the burner's slot. After 200 ticks the slot must be empty while the item
        // burns.
        burner.inventory.setStackInSlot(0, new ItemStack(net.minecraft.world.item.Items.f_42413_));
        MachineEntity pylon = machine(MachineKind.EXISTENCE_PYLON_1, pos.m_122029_(), Direction.NORTH);
        MachineEntity fertiliser = machine(MachineKind.EXISTENCE_CROP_FERTILISER, pos.m_122030_(2), Direction.NORTH);
        // The first registered crop block is used, so the test needs no particular crop.
        var crop = (net.minecraft.world.level.block.CropBlock) net.minecraftforge.registries.ForgeRegistries.BLOCKS.getValues().stream()
                .filter(b -> b instanceof net.minecraft.world.level.block.CropBlock).findFirst().orElseThrow();
        BlockPos field = pos.m_122030_(4);
        // Planted at age 0, four blocks along x from the burner and two from the fertiliser.
        level().m_46597_(field, crop.m_52289_(0));
        BaseServer.tick(200);
        assertTrue(burner.inventory.getStackInSlot(0).m_41619_(), "the coal is burning");
        assertTrue(ExistenceLogic.power(pylon) > 0 && ExistenceLogic.power(fertiliser) > 0, "power passed on");
        // Age 7 or more counts as ripe.
        assertTrue(level().m_8055_(field).m_61143_(net.minecraft.world.level.block.CropBlock.f_52244_) >= 7, "the crop was fertilised to ripeness");
        MachineEntity harvester = machine(MachineKind.EXISTENCE_CROP_HARVESTER, pos.m_122030_(3), Direction.NORTH);
        // The fertiliser is removed, so it cannot grow again the crop the harvester reaps.
        level().m_46597_(pos.m_122030_(2), Blocks.f_50016_.m_49966_());
        // The harvester is given exactly one crop's cost, and reaping must spend it down to 0.
        ExistenceLogic.add(harvester, ExistenceLogic.CROP_COST);
        BaseServer.tick(20);
        // Age 0 afterwards means the crop was reaped and planted again.
        assertEquals(0, level().m_8055_(field).m_61143_(net.minecraft.world.level.block.CropBlock.f_52244_), "reaped and planted again");
        assertEquals(0, ExistenceLogic.power(harvester));
    }

    @Test
    void withAnExistenceGemTheDarkCatalystRunsTheFountainAndTheEarthOneTheExtraction() {
        ServerPlayer player = join("Fountain");
        BlockPos pos = new BlockPos(5120, 81, 0);
        MachineEntity dark = machine(MachineKind.DARK_CATALYST, pos, Direction.NORTH);
        machine(MachineKind.DARK_CRYSTAL, pos.m_122029_(), Direction.NORTH);
        // A tier-one pylon two blocks the other way along x from the dark crystal.
        MachineEntity pylon = machine(MachineKind.EXISTENCE_PYLON_1, pos.m_122030_(-2), Direction.NORTH);
        // The gem goes into slot 0 of the catalyst's inventory, and button 2 of its menu starts
        // the ritual.
        dark.inventory.setStackInSlot(0, new ItemStack(TechRegistry.EXISTENCE_GEM.get()));
        assertTrue(new MachineMenu(1, player.m_150109_(), dark).m_6366_(player, 2));
        // The pylon must end up filled to its full capacity.
        assertEquals(ExistenceLogic.capacity(MachineKind.EXISTENCE_PYLON_1), ExistenceLogic.power(pylon));
        assertTrue(dark.inventory.getStackInSlot(0).m_41619_(), "the gem is used up");
        BlockPos earth = new BlockPos(5140, 81, 0);
        // A block under the earth catalyst for the extraction to take.
        level().m_46597_(earth.m_7495_(), Blocks.f_50069_.m_49966_());
        MachineEntity catalyst = machine(MachineKind.EARTH_CATALYST, earth, Direction.NORTH);
        machine(MachineKind.EARTH_CRYSTAL, earth.m_122029_(), Direction.NORTH);
        catalyst.inventory.setStackInSlot(0, new ItemStack(TechRegistry.EXISTENCE_GEM.get()));
        assertTrue(new MachineMenu(1, player.m_150109_(), catalyst).m_6366_(player, 2));
        assertTrue(level().m_46859_(earth.m_7495_()), "the ground below is taken");
        // Item entities in a box grown by two blocks around the catalyst show that the ground was
        // handed out.
        assertFalse(level().m_6443_(net.minecraft.world.entity.item.ItemEntity.class, new net.minecraft.world.phys.AABB(earth).m_82400_(2), e -> true).isEmpty(), "and handed out above");
    }

    @Test
    void aSanguineInfuserDoublesASmeltedItemForItsOwnersLifeEssence() {
        ServerPlayer player = join("Sanguine");
        MachineEntity infuser = machine(MachineKind.SANGUINE_INFUSER, new BlockPos(5160, 80, 0), Direction.NORTH);
        // Picks the first smelting recipe with one ingredient that lists at least one item, so the
        // test needs no particular item.
        var recipe = level().m_7465_().m_44013_(net.minecraft.world.item.crafting.RecipeType.f_44108_).stream()
                .filter(r -> r.m_7527_().size() == 1 && r.m_7527_().get(0).m_43908_().length > 0).findFirst().orElseThrow();
        infuser.inventory.setStackInSlot(0, recipe.m_7527_().get(0).m_43908_()[0].m_41777_());
        BaseServer.tick(70);
        // With no owner set, seventy ticks leave the output slot empty.
        assertTrue(infuser.inventory.getStackInSlot(1).m_41619_(), "no owner, no life essence");
        infuser.owner = player.m_20148_();
        var network = wayoftime.bloodmagic.util.helper.NetworkHelper.getSoulNetwork(player);
        // The owner's network starts with 150 essence. The 50 left afterwards means 100 was
        // charged for the doubled result.
        network.setCurrentEssence(150);
        BaseServer.tick(70);
        // The output holds twice the recipe's result count.
        assertEquals(2 * recipe.m_8043_(level().m_9598_()).m_41613_(), infuser.inventory.getStackInSlot(1).m_41613_());
        assertEquals(50, network.getCurrentEssence());
    }
}
