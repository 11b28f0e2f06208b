/*
 * Gadomancy's jobs as the host loads the add-on: the player's actions on the stand-in world (placing,
 * using, clicking, crafting, ticking) reach its jars, packager, protector, dropper, claw, aura cores
 * and pylons, compressor, growing nodes, knowledge book, golems, familiar and disguise.
 */
package me.evrimex.thaumacont.gadomancy;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.EssentiaJarBlockEntity;
import me.evrimex.thaumacont.base.content.InfusionMatrixBlockEntity;
import me.evrimex.thaumacont.base.content.InfusionRecipe;
import me.evrimex.thaumacont.base.content.NodeJarData;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.gadomancy.automation.ArcaneDropperBlockEntity;
import me.evrimex.thaumacont.gadomancy.automation.PackagerMenu;
import me.evrimex.thaumacont.gadomancy.automation.RemoteJarEntity;
import me.evrimex.thaumacont.gadomancy.automation.StickyJarBlockEntity;
import me.evrimex.thaumacont.gadomancy.aura.AuraPylonEntity;
import me.evrimex.thaumacont.gadomancy.claw.InfusionClawEntity;
import me.evrimex.thaumacont.gadomancy.compressor.AncientPedestalEntity;
import me.evrimex.thaumacont.gadomancy.compressor.EssentiaCompressorEntity;
import me.evrimex.thaumacont.gadomancy.disguise.ArmorDisguise;
import me.evrimex.thaumacont.gadomancy.familiar.FamiliarAugment;
import me.evrimex.thaumacont.gadomancy.knowledge.KnowledgeBookEntity;
import me.evrimex.thaumacont.gadomancy.node.ExtendedNodeEntity;
import me.evrimex.thaumacont.gadomancy.node.ExtendedNodeJarEntity;
import me.evrimex.thaumacont.gadomancy.node.GadConfigCondition;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.Test;

class GadomancyTest {
    /**
     * Each player joined through join is kept here so leave can remove them after the test.
     * Players joined straight through BaseServer.join are not tracked.
     */
    private final java.util.List<ServerPlayer> joined = new java.util.ArrayList<>();

    /** A player for this test, who leaves when it ends. */
    private ServerPlayer join(String name) {
        ServerPlayer player = BaseServer.join(name);
        // The player is recorded before it is returned, so the after-each hook still removes it
        // when a later assertion fails.
        joined.add(player);
        return player;
    }

    /**
     * This runs after each test, whether it passed or failed, and hands every recorded player to
     * host.Host::leave. The list is not cleared here; under JUnit's default lifecycle each test
     * method gets a fresh instance and so an empty list.
     */
    @org.junit.jupiter.api.AfterEach
    void leave() { joined.forEach(host.Host::leave); }

    /**
     * Every test works in the one level this returns from the shared server. Each test therefore
     * builds at its own x coordinate (4000, 4010 and on to 4110, or 4096 and up) so their blocks
     * and entities stay apart.
     */
    private static ServerLevel level() { return BaseServer.server().m_129783_(); }

    /** The player uses the stack on the block's face, as the game does: the item's first use, then its use on the block. */
    static InteractionResult useOn(ServerPlayer player, ItemStack stack, BlockPos pos, Direction face) {
        // The stack goes into the main hand first, so handlers that read the held item see the
        // same stack the context carries.
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), face, pos, false);
        // The Forge right-click event is posted before the item's own handling so listeners run as
        // they would in play. Its result or cancellation is not checked and does not stop the
        // steps below.
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos, hit));
        UseOnContext context = new UseOnContext(player, InteractionHand.MAIN_HAND, hit);
        // onItemUseFirst gets the first say. Only when it answers PASS does the ordinary
        // use-on-block path run; any other first result is returned unchanged.
        InteractionResult first = stack.m_41720_().onItemUseFirst(stack, context);
        return first != InteractionResult.PASS ? first : stack.m_41661_(context);
    }

    static InteractionResult click(ServerPlayer player, BlockPos pos) {
        // This clicks the block's state at pos on its top face with the main hand. It posts no
        // Forge event and does not go through the held item, so the held item matters only if the
        // block reads it itself.
        return level().m_8055_(pos).m_60664_(level(), player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }

    static TransientCraftingContainer grid() {
        // The grid needs a menu but not a working one. This anonymous menu has a null type and id
        // 0, returns an empty stack for any quick-move and always reports itself valid, giving a
        // detached 3 by 3 container whose slots 0 to 8 run row by row.
        return new TransientCraftingContainer(new AbstractContainerMenu(null, 0) {
            @Override public ItemStack m_7648_(net.minecraft.world.entity.player.Player p, int i) { return ItemStack.f_41583_; }
            @Override public boolean m_6875_(net.minecraft.world.entity.player.Player p) { return true; }
        }, 3, 3);
    }

    @Test
    void remoteJarsBoundByTheCarriedJarShareTheirEssentia() {
        ServerPlayer player = join("Remote");
        // b is four blocks from a, so the jars do not touch and only their shared network can move
        // essentia between them.
        BlockPos a = new BlockPos(4000, 80, 0), b = a.m_122030_(4);
        level().m_46597_(a, Gadomancy.REMOTE_JAR.get().m_49966_());
        level().m_46597_(b, Gadomancy.REMOTE_JAR.get().m_49966_());
        ItemStack carried = new ItemStack(Gadomancy.REMOTE_JAR_ITEM.get());
        // Both jars are bound with the same carried stack, and the assertions below expect that to
        // put them in one non-null network.
        useOn(player, carried, a, Direction.UP);
        useOn(player, carried, b, Direction.UP);
        RemoteJarEntity first = (RemoteJarEntity) level().m_7702_(a), second = (RemoteJarEntity) level().m_7702_(b);
        assertNotNull(first.network());
        assertEquals(first.network(), second.network());
        first.addToContainer(TCAspects.catalog().require("aqua"), 20);
        // Sixty ticks give the network time to move essentia. The sum check shows none is lost or
        // made, since 20 put in the first must total 20 across both. At least 8 of it must have
        // reached the second.
        BaseServer.tick(60);
        assertEquals(20, first.amount() + second.amount());
        assertTrue(second.amount() >= 8, "moved " + second.amount());
    }

    @Test
    void aStickyJarHangsOnTheClickedFaceAndBreaksBackIntoItsItem() {
        ServerPlayer player = join("Sticky");
        BlockPos wall = new BlockPos(4010, 80, 0);
        level().m_46597_(wall, Blocks.f_50069_.m_49966_());
        ItemStack jar = new ItemStack(TCItems.ESSENTIA_JAR.get());
        // The isStickyJar flag on the item's tag is what the test relies on to place a sticky jar.
        // asItem below must write the same flag back.
        jar.m_41784_().m_128379_("isStickyJar", true);
        // Using the jar on the wall's east face places it in the neighbour on that side. It hangs
        // from the wall behind it, so its support is west.
        assertTrue(useOn(player, jar, wall, Direction.EAST).m_19077_());
        StickyJarBlockEntity sticky = (StickyJarBlockEntity) level().m_7702_(wall.m_122029_());
        assertEquals(Direction.WEST, sticky.support());
        // Input is accepted on the face opposite the support (east) and refused from above.
        assertTrue(sticky.canInput(Direction.EAST) && !sticky.canInput(Direction.UP));
        sticky.addToContainer(TCAspects.catalog().require("ordo"), 5);
        ItemStack back = sticky.asItem();
        assertTrue(back.m_41783_().m_128471_("isStickyJar"));
        // The 5 ordo added to the placed jar must come back in the item's stored aspects, so
        // breaking it keeps its contents.
        assertEquals(5, ((me.evrimex.thaumacont.base.content.EssentiaJarItem) back.m_41720_()).storedAspects(back).amount(TCAspects.catalog().require("ordo")));
    }

    @Test
    void thePackagerWrapsItsInputsIntoAPackageThatOpensBackIntoThem() {
        ServerPlayer player = join("Packer");
        BlockPos pos = new BlockPos(4020, 80, 0);
        level().m_46597_(pos, Gadomancy.PACKAGER.get().m_49966_());
        var packager = (me.evrimex.thaumacont.gadomancy.automation.PackagerBlockEntity) level().m_7702_(pos);
        // Slot 0 holds the 3 items to pack and slots 9 and 10 hold the two wrapping items. The
        // finished package is taken from slot 11 below.
        packager.m_6836_(0, new ItemStack(Items.f_42415_, 3));
        packager.m_6836_(9, new ItemStack(Items.f_42454_));
        packager.m_6836_(10, new ItemStack(Items.f_42401_));
        PackagerMenu menu = new PackagerMenu(1, player.m_150109_(), packager);
        // Button 0 wraps. The && short-circuits, so this passes if either press fails; the message
        // expects the second press to fail once the first has used up the wrapping.
        assertFalse(menu.m_6366_(player, 0) && menu.m_6366_(player, 0), "a second package needs new wrapping");
        ItemStack bag = packager.m_8016_(11);
        assertTrue(bag.m_150930_(Gadomancy.PACKAGE.get()));
        player.m_21008_(InteractionHand.MAIN_HAND, bag);
        // Using the package must consume it and drop exactly one item entity, within 2 blocks of
        // the player, holding all 3 packed items.
        bag.m_41720_().m_7203_(level(), player, InteractionHand.MAIN_HAND);
        assertTrue(bag.m_41619_());
        assertTrue(level().m_6443_(ItemEntity.class, player.m_20191_().m_82400_(2), e -> e.m_32055_().m_150930_(Items.f_42415_) && e.m_32055_().m_41613_() == 3).size() == 1);
    }

    @Test
    void aPoweredProtectorGrowsOnOrdoAndKeepsExplosionsFromItsBlocks() {
        BlockPos pos = new BlockPos(4030, 80, 0);
        // The jar under the protector holds 40 ordo, which the protector draws on to grow.
        level().m_46597_(pos.m_7495_(), TCArcane.ESSENTIA_JAR.get().m_49966_());
        ((EssentiaJarBlockEntity) level().m_7702_(pos.m_7495_())).addToContainer(TCAspects.catalog().require("ordo"), 40);
        level().m_46597_(pos, Gadomancy.PROTECTOR.get().m_49966_());
        // The block east of the protector powers it; replacing it at the end is what leaves the
        // protector unpowered.
        level().m_46597_(pos.m_122029_(), Blocks.f_50330_.m_49966_());
        BaseServer.tick(40);
        var protector = (me.evrimex.thaumacont.gadomancy.automation.BlockProtectorEntity) level().m_7702_(pos);
        // Forty ticks with power and ordo must bring the range to at least 3.
        assertTrue(protector.range() >= 3, "range " + protector.range());
        BlockPos kept = pos.m_122012_();
        level().m_46597_(kept, Blocks.f_50069_.m_49966_());
        // An explosion of strength 3 goes off half a block from the kept block, which sits next to
        // the protector and so inside a range of 3. The block must survive it.
        level().m_254849_(null, kept.m_123341_() + 0.5, kept.m_123342_() + 0.5, kept.m_123343_() - 0.5, 3, net.minecraft.world.level.Level.ExplosionInteraction.TNT);
        assertTrue(level().m_8055_(kept).m_60713_(Blocks.f_50069_));
        level().m_46597_(pos.m_122029_(), Blocks.f_50016_.m_49966_());
        BaseServer.tick(50);
        // After 50 more ticks without power the range must fall below 3.
        assertTrue(protector.range() < 3, "unpowered range " + protector.range());
    }

    @Test
    void aRedstonePulseMakesTheDropperThrowAnItemInFrontOfIt() {
        BlockPos pos = new BlockPos(4040, 80, 0);
        // The dropper faces east and gets 2 items in slot 0.
        level().m_46597_(pos, Gadomancy.DROPPER.get().m_49966_().m_61124_(me.evrimex.thaumacont.gadomancy.automation.ArcaneDropperBlock.FACING, Direction.EAST));
        ((ArcaneDropperBlockEntity) level().m_7702_(pos)).m_6836_(0, new ItemStack(Items.f_42415_, 2));
        // The power block goes on top of the dropper, and the search follows at once with no
        // ticks, so the throw must happen on that update.
        level().m_46597_(pos.m_7494_(), Blocks.f_50330_.m_49966_());
        // The search box is centred two blocks east of the dropper and widened by 1.5 on each
        // side. It must hold one thrown entity, and one of the 2 items must remain in the slot.
        var thrown = level().m_6443_(ItemEntity.class, new AABB(pos.m_5484_(Direction.EAST, 2)).m_82400_(1.5), e -> e.m_32055_().m_150930_(Items.f_42415_));
        assertEquals(1, thrown.size());
        assertEquals(1, ((ArcaneDropperBlockEntity) level().m_7702_(pos)).m_8020_(0).m_41613_());
    }

    @Test
    void aPoweredClawWithAWandActivatesTheMatrixBelow() {
        BlockPos pos = new BlockPos(4050, 84, 0);
        // The infusion matrix sits two blocks below the claw.
        level().m_46597_(pos.m_6625_(2), TCArcane.INFUSION_MATRIX.get().m_49966_());
        level().m_46597_(pos, Gadomancy.CLAW.get().m_49966_());
        InfusionClawEntity claw = (InfusionClawEntity) level().m_7702_(pos);
        // The claw's slot 0 refuses an item that is not a wand.
        assertFalse(claw.m_7013_(0, new ItemStack(Items.f_42415_)));
        claw.m_6836_(0, new ItemStack(TCItems.CASTING_WAND.get()));
        // Powering the claw from the east must activate the matrix at once, with no ticks in
        // between.
        level().m_46597_(pos.m_122029_(), Blocks.f_50330_.m_49966_());
        assertTrue(((InfusionMatrixBlockEntity) level().m_7702_(pos.m_6625_(2))).active());
    }

    @Test
    void aPylonWithACoreSpendsItsEssentiaOnItsAura() {
        ServerPlayer player = join("Pylon");
        BlockPos base = new BlockPos(4060, 80, 0);
        level().m_46597_(base.m_7495_(), TCArcane.ESSENTIA_JAR.get().m_49966_());
        ((EssentiaJarBlockEntity) level().m_7702_(base.m_7495_())).addToContainer(TCAspects.catalog().require("ignis"), 10);
        level().m_46597_(base, Gadomancy.PYLON.get().m_49966_());
        level().m_46597_(base.m_7494_(), Gadomancy.PYLON_CAP.get().m_49966_());
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Gadomancy.AURA_CORES.get("ignis").get()));
        // The ignis core is clicked into the cap above the base, and the empty hand afterwards
        // shows it was taken.
        click(player, base.m_7494_());
        assertTrue(player.m_21205_().m_41619_());
        Zombie zombie = EntityType.f_20501_.m_20615_(level());
        // The zombie stands two blocks off the pylon, level with the cap.
        zombie.m_6034_(base.m_123341_() + 2.5, base.m_123342_() + 1, base.m_123343_() + 0.5);
        level().m_7967_(zombie);
        // Within 100 ticks the pylon must spend its ignis on an aura that sets the zombie alight.
        // The zombie is discarded afterwards so it does not linger in the shared level.
        BaseServer.tick(100);
        assertTrue(zombie.m_6060_(), "the ignis aura sets monsters alight");
        zombie.m_146870_();
    }

    @Test
    void aCompressorDrawsFromAJarAndHoldsFourTimesAsMuchOnADarknessPedestal() {
        ServerPlayer player = join("Dark");
        BlockPos pos = new BlockPos(4070, 80, 0);
        level().m_46597_(pos, Gadomancy.ANCIENT_PEDESTAL.get().m_49966_());
        level().m_46597_(pos.m_7494_(), Gadomancy.COMPRESSOR.get().m_49966_());
        var compressor = (EssentiaCompressorEntity) level().m_7702_(pos.m_7494_());
        // A compressor on a bare pedestal holds 1024. Once the darkness element is clicked into
        // the pedestal it holds 4096, four times as much.
        assertEquals(1024, compressor.capacity());
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Gadomancy.DARKNESS_ELEMENT.get()));
        click(player, pos);
        assertFalse(((AncientPedestalEntity) level().m_7702_(pos)).m_7983_());
        assertEquals(4096, compressor.capacity());
        // Its suction is stronger than a jar's: a compressor on a jar draws the jar's essentia up.
        BlockPos jar = pos.m_122030_(3);
        level().m_46597_(jar, TCArcane.ESSENTIA_JAR.get().m_49966_());
        ((EssentiaJarBlockEntity) level().m_7702_(jar)).addToContainer(TCAspects.catalog().require("ignis"), 4);
        level().m_46597_(jar.m_7494_(), Gadomancy.COMPRESSOR.get().m_49966_());
        // After 30 ticks the second compressor, sitting on the jar, must hold all 4 ignis the jar
        // had.
        BaseServer.tick(30);
        assertEquals(4, ((EssentiaCompressorEntity) level().m_7702_(jar.m_7494_())).amount());
        // The player is moved onto the pedestal before affect is called at the player's own
        // position, which must give the player the effect.
        player.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5);
        me.evrimex.thaumacont.gadomancy.compressor.DarknessElementEntity.affect(level(), player.m_20182_());
        assertTrue(player.m_21023_(MobEffects.f_19610_));
    }

    @Test
    void aGrowingNodeLeavesItsJarWithItsGrowth() {
        ServerPlayer player = join("Grower");
        BlockPos pos = new BlockPos(4080, 80, 0);
        level().m_46597_(pos, Gadomancy.EXTENDED_JAR.get().m_49966_());
        CompoundTag tag = new CompoundTag();
        // The node data carries 30 aer, with its other three fields left null or empty.
        new NodeJarData(new AspectAmounts().add(TCAspects.catalog().require("aer"), 30), null, null, "").write(tag);
        // Growth 7 is stored under GadomancyGrowth beside the jar data and is loaded into the
        // block entity on the next line.
        tag.m_128405_("GadomancyGrowth", 7);
        level().m_7702_(pos).m_142466_(tag);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(TCItems.CASTING_WAND.get()));
        // A wand click opens the jar. The block entity that replaces it must be a node that keeps
        // growth 7 and the 30 aer as its permanent base.
        click(player, pos);
        ExtendedNodeEntity node = (ExtendedNodeEntity) level().m_7702_(pos);
        assertEquals(7, node.growth());
        assertEquals(30, node.permanentBase().amount(TCAspects.catalog().require("aer")));
    }

    @Test
    void theKnowledgeBookGathersAmongShelvesAndGivesToTheReader() {
        ServerPlayer player = join("Reader");
        BlockPos pos = new BlockPos(4090, 80, 0);
        // For i from -2 to 2, shelves go two blocks away on both sides along z, ten in all.
        for (int i = -2; i <= 2; i++) { level().m_46597_(pos.m_7918_(i, 0, 2), Blocks.f_50078_.m_49966_()); level().m_46597_(pos.m_7918_(i, 0, -2), Blocks.f_50078_.m_49966_()); }
        level().m_46597_(pos, Gadomancy.KNOWLEDGE_BOOK.get().m_49966_());
        // After 201 ticks the book must have gathered exactly 2 in total.
        BaseServer.tick(201);
        var book = (KnowledgeBookEntity) level().m_7702_(pos);
        AspectAmounts stored = book.stored();
        assertEquals(2, stored.total());
        var primal = stored.aspects().get(0);
        // before is the reader's pool of the first stored aspect, or 0 when the reader has no
        // knowledge snapshot yet.
        int before = KnowledgeSavedData.get(level().m_7654_()).snapshot(player.m_20148_()).map(k -> k.poolAmount(primal)).orElse(0);
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // An empty-hand click passes the book's store to the reader. If before were 5 and the book
        // held 2 of that aspect, the pool must read 7, and the book must then be empty.
        click(player, pos);
        assertEquals(before + stored.amount(primal), KnowledgeSavedData.get(level().m_7654_()).snapshot(player.m_20148_()).orElseThrow().poolAmount(primal));
        assertTrue(book.stored().isEmpty());
    }

    @Test
    void aSilverwoodGolemWithABreakCoreBreaksTheBlockBeforeItsHome() {
        ServerPlayer player = join("Golemancer");
        BlockPos home = new BlockPos(4100, 80, 0);
        level().m_46597_(home, Blocks.f_50069_.m_49966_());
        // The golem item is used on top of the home block. The first golem found within two blocks
        // of home is taken as the one spawned.
        useOn(player, new ItemStack(Gadomancy.SILVERWOOD_GOLEM.get()), home, Direction.UP);
        var golem = level().m_45976_(me.evrimex.thaumacont.gadomancy.golem.SilverwoodGolemEntity.class, new AABB(home).m_82400_(2)).get(0);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Gadomancy.BREAK_CORE.get()));
        // The break core reaches the golem through a posted entity-interact event, with the core
        // in the player's hand.
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, golem));
        assertEquals(me.evrimex.thaumacont.gadomancy.golem.GadGolems.BREAK, golem.configuration().customTask());
        // The block above home goes down only after the core is set, and it must be gone within 60
        // ticks. The golem is discarded afterwards.
        level().m_46597_(home.m_7494_(), Blocks.f_50069_.m_49966_());
        BaseServer.tick(60);
        assertTrue(level().m_46859_(home.m_7494_()), "the block in front of home is broken");
        golem.m_146870_();
    }

    @Test
    void anAugmentedFamiliarStrikesTheMonsterNearItsBearer() {
        ServerPlayer player = join("Familiar");
        // The augment recipe is built directly from its id, with null as its second argument.
        var recipe = new me.evrimex.thaumacont.gadomancy.familiar.FamiliarRecipes(new ResourceLocation("thaumacont_gadomancy:familiar_augment"), null);
        TransientCraftingContainer grid = grid();
        grid.m_6836_(0, new ItemStack(Gadomancy.ETHEREAL_FAMILIAR.get()));
        // The familiar goes in slot 0 and the augment item in the centre slot 4. Crafting them
        // must give damage augment level 1.
        grid.m_6836_(4, new ItemStack(Items.f_42127_));
        ItemStack familiar = recipe.m_5874_(grid, level().m_9598_());
        assertEquals(1, FamiliarAugment.DAMAGE.level(familiar));
        // The player and the zombie stand two blocks apart along x.
        player.m_6034_(4110.5, 80, 0.5);
        Zombie zombie = EntityType.f_20501_.m_20615_(level());
        zombie.m_6034_(4112.5, 80, 0.5);
        level().m_7967_(zombie);
        float health = zombie.m_21223_();
        // The player's counter field is advanced before each of the 40 inventory-tick calls, so
        // they stand for 40 ticks with the familiar in slot 0.
        for (int i = 0; i < 40; i++) { player.f_19797_++; familiar.m_41720_().m_6883_(familiar, level(), player, 0, false); }
        // Over those 40 calls the zombie must lose exactly 4 health, within 0.01.
        assertEquals(health - 4, zombie.m_21223_(), 0.01);
        zombie.m_146870_();
    }

    @Test
    void theDisguiseInfusionMakesArmourLookLikeItsComponent() {
        InfusionRecipe recipe = (InfusionRecipe) level().m_7465_().m_44043_(new ResourceLocation("thaumacont_gadomancy:armor_disguise")).orElseThrow();
        ItemStack helmet = new ItemStack(Items.f_42472_), look = new ItemStack(Items.f_42407_);
        // The helmet is the central item. The component whose look it should take comes first,
        // followed by two of one item and two quicksilver. The lambda accepts every research key.
        var input = new InfusionRecipe.Input(helmet, List.of(look, new ItemStack(Items.f_42518_), new ItemStack(Items.f_42518_),
                new ItemStack(TCItems.material(me.evrimex.thaumacont.base.content.MaterialType.QUICKSILVER)), new ItemStack(TCItems.material(me.evrimex.thaumacont.base.content.MaterialType.QUICKSILVER))), key -> true);
        assertTrue(recipe.matches(input, level()));
        // The plan's output, applied to the helmet, must keep the helmet's item while showing the
        // first component as its appearance.
        ItemStack disguised = recipe.planForCraft(input, level()).output().apply(helmet);
        assertTrue(ArmorDisguise.appearance(disguised).m_150930_(Items.f_42407_));
        assertSame(Items.f_42472_, disguised.m_41720_());
    }

    @Test
    void recipesFollowGadomancysSettings() {
        // With an empty context, ancient_stones given true must hold and additional_nodes given
        // false must not. value must reject a name it does not know with IllegalArgumentException.
        ICondition.IContext context = ICondition.IContext.EMPTY;
        assertTrue(new GadConfigCondition("ancient_stones", true).test(context));
        assertFalse(new GadConfigCondition("additional_nodes", false).test(context));
        assertThrows(IllegalArgumentException.class, () -> GadConfigCondition.value("unknown"));
    }

    /** With its switch on, the acceptance reporter logs a passed test as PASS and a failed one as FAIL with its error. */
    @Test
    void theAcceptanceReporterLogsEachResultAsItCame() {
        // The reporter's output is read from a captured System.err. Both the stream and the switch
        // property are restored in the finally block, so later tests see neither.
        java.io.PrintStream old = System.err;
        var out = new java.io.ByteArrayOutputStream();
        System.setProperty("thaumacont_gadomancy.acceptance", "true");
        System.setErr(new java.io.PrintStream(out, true));
        try {
            // started is called once, with null, before either test is run.
            me.evrimex.thaumacont.gadomancy.test.AcceptanceReporter.started(null);
            // x starts at 4096 and grows by 48 before each test, so the two tests are built at x
            // 4144 and 4192, z 4096, away from the other tests.
            int x = 4096;
            for (var test : List.of(new net.minecraft.gametest.framework.TestFunction("gadomancy", "stickyjar", "thaumacont_gadomancy:test_empty", 100, 0L, true,
                            me.evrimex.thaumacont.gadomancy.test.StickyJarServerTests::inheritedJarStatesRemainAvailable),
                    new net.minecraft.gametest.framework.TestFunction("gadomancy", "broken", "thaumacont_gadomancy:test_empty", 100, 0L, true,
                            helper -> helper.m_246336_(false, "broken on purpose")))) {
                var info = new net.minecraft.gametest.framework.GameTestInfo(test, net.minecraft.world.level.block.Rotation.NONE, level());
                var ticker = new net.minecraft.gametest.framework.GameTestTicker();
                net.minecraft.gametest.framework.GameTestRunner.m_127742_(info, new BlockPos(x += 48, 80, 4096), ticker);
                // Each test is ticked at most 200 times and stops early once it reports done.
                for (int i = 0; i < 200 && !info.m_127638_(); i++) ticker.m_127790_();
            }
        } finally {
            System.setErr(old);
            System.clearProperty("thaumacont_gadomancy.acceptance");
        }
        String log = out.toString();
        assertTrue(log.contains("GAD_ACCEPT PASS stickyjar"), log);
        assertTrue(log.contains("GAD_ACCEPT FAIL broken") && log.contains("broken on purpose"), log);
        // Each test must be logged under its own outcome only: stickyjar never as FAIL and broken
        // never as PASS.
        assertFalse(log.contains("GAD_ACCEPT FAIL stickyjar") || log.contains("GAD_ACCEPT PASS broken"), log);
    }
}
