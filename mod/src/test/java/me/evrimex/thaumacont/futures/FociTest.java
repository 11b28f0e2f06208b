/*
 * The futures foci cast from a charged wand as a player holds it: the builder focus lays the
 * other hand's block over the targeted face a few blocks a tick, paying blocks and vis, and with
 * its ender link draws the picked block from a bound chest; the shard
 * focus sends a homing shard at the creature the caster points at, which it hurts; an inscribed focus is built up
 * part by part on the crafting grid and strikes what its medium reaches.
 */
package me.evrimex.thaumacont.futures;

import static org.junit.jupiter.api.Assertions.*;

import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.WandFocusItem;
import me.evrimex.thaumacont.base.content.WandParts;
import me.evrimex.thaumacont.futures.foci.FutureFoci;
import me.evrimex.thaumacont.futures.foci.HomingShardEntity;
import me.evrimex.thaumacont.futures.inscription.FocalArts;
import me.evrimex.thaumacont.futures.inscription.FocusPart;
import me.evrimex.thaumacont.futures.inscription.InscribedFocus;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Shares DevicesTest's join and leave pattern; each test works at its own x (7100 to 7300) and
 * casts through focus(wand).cast directly rather than through a use of the wand.
 */
class FociTest {
    private final java.util.List<ServerPlayer> joined = new java.util.ArrayList<>();

    private ServerPlayer join(String name) {
        ServerPlayer player = BaseServer.join(name);
        joined.add(player);
        return player;
    }

    @AfterEach
    void leave() { joined.forEach(host.Host::leave); }

    private static ServerLevel level() { return BaseServer.server().m_129783_(); }

    /**
     * Builds a silverwood wand with iron caps and the two flags as given, then attaches focus;
     * every test here casts from a wand made this way.
     */
    private static ItemStack wand(ItemStack focus) {
        ItemStack wand = ((CastingWandItem) TCItems.CASTING_WAND.get()).create(WandParts.Rod.SILVERWOOD, WandParts.Cap.IRON, false, true);
        WandFocusItem.attach(wand, focus);
        return wand;
    }

    /**
     * Returns the item of the stack attached to wand, so cast and applyUpgrade act on the focus as
     * it sits on that wand.
     */
    private static WandFocusItem focus(ItemStack wand) {
        return (WandFocusItem) WandFocusItem.attached(wand).m_41720_();
    }

    /**
     * Looked up by registry name; the inscription test uses it as the fire part.
     */
    private static net.minecraft.world.item.Item blazePowder() {
        return net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", "blaze_powder"));
    }

    @Test
    void theBuilderFocusLaysTheHeldBlockOverTheTargetedFace() {
        // A 5×5 floor lies at y 80 and the player stands at y 81 over its middle block, turned so
        // the floor's top face is the one targeted.
        ServerPlayer player = join("Builder");
        BlockPos floor = new BlockPos(7100, 80, 0);
        for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) level().m_46597_(floor.m_7918_(x, 0, z), Blocks.f_50069_.m_49966_());
        player.m_6034_(floor.m_123341_() + 0.5, 81, floor.m_123343_() + 0.5);
        player.m_146926_(90);
        ItemStack wand = wand(new ItemStack(FutureFoci.BUILDER.get()));
        player.m_21008_(InteractionHand.MAIN_HAND, wand);
        // 16 blocks in the off hand supply the build; the vis is read before casting so the cost
        // can be compared after.
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_41905_, 16));
        int vis = ((CastingWandItem) wand.m_41720_()).vis(wand, me.evrimex.thaumacont.base.aspect.TCAspects.catalog().require("terra"));
        focus(wand).cast(wand, level(), player, InteractionHand.MAIN_HAND, null);
        // Five ticks are enough to lay the whole 3×3 layer checked below.
        BaseServer.tick(5);
        int placed = 0;
        // Counts the 3×3 one block above the floor's middle.
        for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) if (level().m_8055_(floor.m_7918_(x, 1, z)).m_60713_(Blocks.f_50069_)) placed++;
        assertEquals(9, placed);
        // 16 - 9 = 7: one block taken from the off hand for each one placed.
        assertEquals(7, player.m_21120_(InteractionHand.OFF_HAND).m_41613_());
        assertTrue(((CastingWandItem) wand.m_41720_()).vis(wand, me.evrimex.thaumacont.base.aspect.TCAspects.catalog().require("terra")) < vis, "each block costs vis");
    }

    /** With Create 6 listed, the focal manipulator's fifth rank of the builder focus offers the blueprint upgrade. */
    @Test
    void theFocalManipulatorGivesTheBuilderFocusItsBlueprintModeWithCreateInstalled() {
        // The manipulator holds the builder focus in slot 0; the player is given 1000 of f_36078_
        // before the upgrades.
        ServerPlayer player = join("Blueprinter");
        BlockPos pos = new BlockPos(7130, 80, 0);
        level().m_46597_(pos, me.evrimex.thaumacont.base.content.TCArcane.FOCAL_BLOCK.get().m_49966_());
        var manipulator = (me.evrimex.thaumacont.base.content.ArcaneDevices.Focal) level().m_7702_(pos);
        ItemStack focus = new ItemStack(FutureFoci.BUILDER.get());
        manipulator.m_6836_(0, focus);
        player.f_36078_ = 1000;
        // Four upgrades through option 0 come first and must each succeed; only then is option 2
        // taken for the fifth rank.
        for (int rank = 1; rank <= 4; rank++) assertTrue(manipulator.upgrade(player, 0));
        assertTrue(manipulator.upgrade(player, 2));
        // The blueprint level is read from the stack that went into the manipulator.
        assertTrue(((WandFocusItem) focus.m_41720_()).upgradeLevel(focus, me.evrimex.thaumacont.base.content.FocusUpgrade.require("thaumacont_futures:blueprint").id) > 0);
    }

    @Test
    void anEnderLinkedBuilderFocusBuildsFromTheBoundChest() {
        // The floor reaches x + 3 here so the chest, placed from floor with m_122029_ twice and
        // m_7494_ once, stands on it.
        ServerPlayer player = join("Linker");
        BlockPos floor = new BlockPos(7150, 80, 0), chest = floor.m_122029_().m_122029_().m_7494_();
        for (int x = -2; x <= 3; x++) for (int z = -2; z <= 2; z++) level().m_46597_(floor.m_7918_(x, 0, z), Blocks.f_50069_.m_49966_());
        // The chest gets 20 of the building block in slot 0, the only source of blocks, as the
        // player holds nothing in the off hand.
        level().m_46597_(chest, me.evrimex.thaumacont.base.content.TCArcane.THAUMIUM_CHEST.get().m_49966_());
        ((net.minecraft.world.Container) level().m_7702_(chest)).m_6836_(0, new ItemStack(Items.f_41905_, 20));
        ItemStack focus = new ItemStack(FutureFoci.BUILDER.get());
        // The ender link is applied to the focus stack through a throwaway wand before the real
        // wand is built around it.
        focus(wand(focus)).applyUpgrade(focus, me.evrimex.thaumacont.base.content.FocusUpgrade.require("thaumacont_futures:ender_link"), 1);
        ItemStack wand = wand(focus);
        player.m_21008_(InteractionHand.MAIN_HAND, wand);
        player.m_6034_(floor.m_123341_() + 0.5, 81, floor.m_123343_() + 0.5);
        // The player is turned toward the chest before the link message is sent; the tf_link tag
        // on the attached focus shows the link was bound.
        player.m_146922_(-90);
        player.m_146926_(30);
        me.evrimex.thaumacont.futures.expansion.ExpansionNetwork.CHANNEL.sendToServer(new me.evrimex.thaumacont.futures.foci.BuilderNetwork.Link(InteractionHand.MAIN_HAND, false));
        assertNotNull(WandFocusItem.attached(wand).m_41737_("tf_link"), "the link is bound to the chest");
        // The player is then turned back to the floor, and the focus is cast once with m_20260_
        // true and once with it false.
        player.m_146926_(90);
        player.m_20260_(true);
        focus(wand).cast(wand, level(), player, InteractionHand.MAIN_HAND, null);
        player.m_20260_(false);
        focus(wand).cast(wand, level(), player, InteractionHand.MAIN_HAND, null);
        BaseServer.tick(5);
        // 20 - 9 = 11: the nine blocks laid over the floor came from the chest.
        assertEquals(11, ((net.minecraft.world.Container) level().m_7702_(chest)).m_8020_(0).m_41613_(), "nine stone came out of the chest");
        assertTrue(level().m_8055_(floor.m_7494_()).m_60713_(Blocks.f_50069_));
    }

    @Test
    void theShardFocusSendsAHomingShardAtThePointedCreature() {
        // The zombie stands 6 blocks south of the player, who is turned with both angles at 0.
        ServerPlayer player = join("Sharder");
        BlockPos at = new BlockPos(7200, 80, 0);
        player.m_6034_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5);
        player.m_146922_(0);
        player.m_146926_(0);
        Zombie zombie = new Zombie(EntityType.f_20501_, level());
        zombie.m_6034_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 6.5);
        level().m_7967_(zombie);
        ItemStack wand = wand(new ItemStack(FutureFoci.SHARD_FOCUS.get()));
        player.m_21008_(InteractionHand.MAIN_HAND, wand);
        // The shard exists as soon as cast returns, with no tick between; exactly one is found
        // within 8 blocks, aimed at the zombie.
        focus(wand).cast(wand, level(), player, InteractionHand.MAIN_HAND, null);
        var shards = level().m_45976_(HomingShardEntity.class, new AABB(at).m_82400_(8));
        assertEquals(1, shards.size());
        assertEquals(zombie.m_20148_(), shards.get(0).target);
        // After 40 ticks the zombie is hurt even though the focus has no potency upgrade.
        BaseServer.tick(40);
        assertTrue(zombie.m_21223_() < zombie.m_21233_(), "a shard without a potency upgrade still hurts");
        // Cleans up the shard and zombie, which leave does not cover.
        shards.get(0).m_146870_();
        zombie.m_146870_();
    }

    @Test
    void anInscribedFocusIsBuiltOnTheGridAndStrikesWhatItsMediumReaches() {
        // The recipe is fetched by id, and orElseThrow fails the test if it is missing.
        ServerPlayer player = join("Inscriber");
        var recipe = (CraftingRecipe) BaseServer.server().m_129894_().m_44043_(new ResourceLocation("thaumacont_futures", "inscription/basic")).orElseThrow();
        ItemStack focus = new ItemStack(FocalArts.LESSER.get());
        // Grids are built with no menu; slot 0 holds the inscriber, slot 1 the focus and slot 2
        // the part, and the splitting medium in slot 2 is refused as a first part.
        TransientCraftingContainer split = new TransientCraftingContainer(null, 3, 3);
        split.m_6836_(0, new ItemStack(FocalArts.INSCRIBER.get()));
        split.m_6836_(1, focus);
        split.m_6836_(2, new ItemStack(Items.f_42401_));
        assertFalse(recipe.m_5818_(split, level()), "the splitting medium reaches nothing, so it may not come first");
        // Adds the two parts in order; each crafted result replaces focus, so the second grid
        // builds on the first.
        for (var part : new net.minecraft.world.item.Item[]{Items.f_42412_, blazePowder()}) {
            TransientCraftingContainer grid = new TransientCraftingContainer(null, 3, 3);
            grid.m_6836_(0, new ItemStack(FocalArts.INSCRIBER.get()));
            grid.m_6836_(1, focus);
            grid.m_6836_(2, new ItemStack(part));
            assertTrue(recipe.m_5818_(grid, level()));
            focus = recipe.m_5874_(grid, level().m_9598_());
            // The remaining items must hand the inscriber back from slot 0.
            assertTrue(recipe.m_7457_(grid).get(0).m_150930_(FocalArts.INSCRIBER.get()), "the inscriber is given back");
        }
        // The design keeps parts in the order added, BOLT then FIRE, and gives an attack range of
        // 16.0.
        assertEquals(java.util.List.of(FocusPart.BOLT, FocusPart.FIRE), InscribedFocus.design(focus).nodes().stream().map(InscribedFocus.Node::part).toList());
        assertEquals(16.0, InscribedFocus.design(focus).attackRange());
        TransientCraftingContainer full = new TransientCraftingContainer(null, 3, 3);
        full.m_6836_(0, new ItemStack(FocalArts.INSCRIBER.get()));
        full.m_6836_(1, focus);
        full.m_6836_(2, new ItemStack(blazePowder()));
        // A third part is refused once the design is complete.
        assertFalse(recipe.m_5818_(full, level()), "a complete design takes no more parts");

        BlockPos at = new BlockPos(7300, 80, 0);
        player.m_6034_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5);
        player.m_146922_(0);
        player.m_146926_(0);
        // The zombie stands 6 blocks south, inside the 16.0 range.
        Zombie zombie = new Zombie(EntityType.f_20501_, level());
        zombie.m_6034_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 6.5);
        level().m_7967_(zombie);
        float health = zombie.m_21223_();
        ItemStack wand = wand(focus);
        player.m_21008_(InteractionHand.MAIN_HAND, wand);
        // The strike lands during cast itself: health and fire are checked with no tick in
        // between.
        focus(wand).cast(wand, level(), player, InteractionHand.MAIN_HAND, null);
        assertTrue(zombie.m_21223_() < health);
        assertTrue(zombie.m_6060_(), "the fire part sets it alight");
        // Cleans up the zombie, which leave does not cover.
        zombie.m_146870_();
    }
}
