/*
 * Thaumic exploration as a player meets it: the think tank reads a book into its owner's knowledge;
 * the urns fill buckets (lava only for vis); a fed soul brazier burns and holds its chunk; the
 * crucible of souls gathers the dying; the replicator copies a block for vis; the trash jar
 * destroys; bound chests share their contents by seal colour; a floating candle needs no support.
 */
package me.evrimex.thaumacont.exploration;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.WandParts;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/**
 * Each test works at its own positions between x 1600 and 1618, so the blocks of one test never
 * stand beside another's.
 */
class ExplorationTest {
    /** Places the add-on's block at pos as the player would. */
    static void place(ServerPlayer player, String name, BlockPos pos) {
        // The block's default state is used both in the level and in the placement hook.
        Block block = ExplorationMod.block(name);
        // The state is set before the hook is called, so the hook runs on the block already at
        // pos, with a stack of the block as the placed item.
        player.m_9236_().m_46597_(pos, block.m_49966_());
        block.m_6402_(player.m_9236_(), pos, block.m_49966_(), player, new ItemStack(block));
    }

    /**
     * Puts held into the main hand, replacing what was there, then uses the block with a hit on
     * the centre of its top face; the result is returned so tests can check PASS or FAIL.
     */
    static InteractionResult click(ServerPlayer player, BlockPos pos, ItemStack held) {
        player.m_21008_(InteractionHand.MAIN_HAND, held);
        var state = player.m_9236_().m_8055_(pos);
        return state.m_60734_().m_6227_(state, player.m_9236_(), pos, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }

    /**
     * Wood rod, iron caps, 2000 of each primal; tests put it in inventory slot 5, not in the hand,
     * so the blocks must find the vis away from the hand.
     */
    static ItemStack wand() {
        CastingWandItem wand = (CastingWandItem) TCItems.CASTING_WAND.get();
        ItemStack stack = wand.create(WandParts.Rod.WOOD, WandParts.Cap.IRON, false, false);
        for (var primal : TCAspects.catalog().primals()) wand.addVis(stack, primal, 2000, false, true);
        return stack;
    }

    /**
     * Sums the player's pool amounts over every primal; orElseThrow fails the test if the player
     * has no knowledge snapshot.
     */
    static int pools(ServerPlayer player) {
        var know = KnowledgeSavedData.get(player.f_8924_).snapshot(player.m_20148_()).orElseThrow();
        return TCAspects.catalog().primals().stream().mapToInt(know::poolAmount).sum();
    }

    @Test
    void theThinkTankReadsABookIntoItsOwnersKnowledge() {
        ServerPlayer player = BaseServer.join("Thinker");
        BlockPos pos = new BlockPos(1600, 64, 0);
        place(player, "think_tank", pos);
        // Clicking with an empty hand opens the tank's menu.
        click(player, pos, ItemStack.f_41583_);
        assertInstanceOf(ThinkTankMenu.class, player.f_36096_);
        MachineEntity tank = (MachineEntity) player.m_9236_().m_7702_(pos);
        // Two of the item go into slot 0; one thinking cycle should use one and add exactly one to
        // the pools.
        tank.items.m_6836_(0, new ItemStack(Items.f_42517_, 2));
        int before = pools(player);
        // Waiting one tick past thinkTicks makes sure a full cycle ends inside the wait.
        BaseServer.tick(ExplorationConfig.thinkTicks + 1);
        assertEquals(1, tank.items.m_8020_(0).m_41613_());
        assertEquals(before + 1, pools(player));
        Host.leave(player);
    }

    @Test
    void theUrnsFillBucketsAndTheEverburnAsksForVis() {
        ServerPlayer player = BaseServer.join("Urner");
        BlockPos full = new BlockPos(1602, 64, 0), burn = new BlockPos(1603, 64, 0);
        place(player, "everfull_urn", full);
        place(player, "everburn_urn", burn);
        // The full urn turns the held empty bucket into a filled one, in place in the hand.
        click(player, full, new ItemStack(Items.f_42446_));
        assertTrue(player.m_21205_().m_150930_(Items.f_42447_));
        // With no vis anywhere on the player, the everburn urn passes.
        assertEquals(InteractionResult.PASS, click(player, burn, new ItemStack(Items.f_42446_)));
        // Slot 5 keeps the wand out of the main hand, which click overwrites with the bucket.
        player.m_150109_().m_6836_(5, wand());
        click(player, burn, new ItemStack(Items.f_42446_));
        assertTrue(player.m_21205_().m_150930_(Items.f_42448_));
        Host.leave(player);
    }

    @Test
    void aFedSoulBrazierBurnsHoldingItsChunkUntilItsFuelIsSpent() {
        ServerPlayer player = BaseServer.join("Stoker");
        BlockPos pos = new BlockPos(1605, 64, 0);
        place(player, "soul_brazier", pos);
        // An unfed brazier passes on an empty hand.
        assertEquals(InteractionResult.PASS, click(player, pos, ItemStack.f_41583_));
        // Two experience levels are given; feeding the brazier takes one, leaving 1.
        player.m_6749_(2);
        click(player, pos, ItemStack.f_41583_);
        assertEquals(1, player.f_36078_);
        // One tick lets the block entity act on its new fuel before active is read.
        BaseServer.tick(1);
        MachineEntity brazier = (MachineEntity) player.m_9236_().m_7702_(pos);
        assertTrue(brazier.active);
        assertTrue(net.minecraftforge.common.world.ForgeChunkManager.hasForcedChunks(player.m_284548_()));
        // Fuel is cut to 1 so it runs out within the next two ticks, after which the brazier is
        // inactive.
        brazier.fuel = 1;
        BaseServer.tick(2);
        assertFalse(brazier.active);
        Host.leave(player);
    }

    @Test
    void theCrucibleOfSoulsGathersTheDyingNearIt() {
        ServerPlayer player = BaseServer.join("Gatherer");
        ServerLevel level = player.m_284548_();
        BlockPos pos = new BlockPos(1607, 64, 0);
        place(player, "crucible_souls", pos);
        // A tick passes after placement before any mob dies near the crucible.
        BaseServer.tick(1);
        var near = EntityType.f_20501_.m_20615_(level);
        // near stands 2 blocks along x from the crucible and far 43 blocks, so only near is in
        // range.
        near.m_6034_(1609, 64, 0);
        level.m_7967_(near);
        var far = EntityType.f_20501_.m_20615_(level);
        far.m_6034_(1650, 64, 0);
        level.m_7967_(far);
        // 100 damage kills each zombie in one call.
        near.m_6469_(level.m_269111_().m_269425_(), 100);
        far.m_6469_(level.m_269111_().m_269425_(), 100);
        // souls equals the near zombie's value rounded up with Math.ceil; the far death adds
        // nothing.
        assertEquals((int) Math.ceil(near.m_21233_()), ((MachineEntity) level.m_7702_(pos)).souls);
        Host.leave(player);
    }

    @Test
    void theReplicatorCopiesItsTemplateForVisAndTheTrashJarDestroys() {
        ServerPlayer player = BaseServer.join("Copier");
        BlockPos replicator = new BlockPos(1610, 64, 0), jar = new BlockPos(1612, 64, 0);
        place(player, "replicator", replicator);
        // An item the replicator does not take as a template gives PASS.
        assertEquals(InteractionResult.PASS, click(player, replicator, new ItemStack(Items.f_42395_)));
        click(player, replicator, new ItemStack(ExplorationMod.item("trash_jar"), 5));
        // The template is taken from the held stack of 5, yet the player keeps all 5.
        assertEquals(5, player.m_21205_().m_41613_(), "the template stays with the player");
        // With a template but no vis on the player, an empty-handed click fails.
        assertEquals(InteractionResult.FAIL, click(player, replicator, ItemStack.f_41583_));
        player.m_150109_().m_6836_(5, wand());
        // With the wand in slot 5, the click puts a copy of the template into the empty main hand.
        click(player, replicator, ItemStack.f_41583_);
        assertTrue(player.m_21205_().m_150930_(ExplorationMod.item("trash_jar")));
        // The template is a copy, so breaking the replicator drops none.
        player.m_9236_().m_46961_(replicator, true);
        // Looks for a dropped trash jar within 2 blocks of where the replicator stood.
        assertTrue(player.m_9236_().m_45976_(ItemEntity.class, new AABB(replicator).m_82400_(2)).stream()
                .noneMatch(item -> item.m_32055_().m_150930_(ExplorationMod.item("trash_jar"))));

        place(player, "trash_jar", jar);
        // The whole held stack of 10 is destroyed, leaving the hand empty.
        click(player, jar, new ItemStack(Items.f_42416_, 10));
        assertTrue(player.m_21205_().m_41619_());
        // An item thrown still onto the jar's centre is removed within one tick.
        ItemEntity thrown = new ItemEntity(player.m_9236_(), 1612.5, 64.5, 0.5, new ItemStack(Items.f_42416_), 0, 0, 0);
        player.m_9236_().m_7967_(thrown);
        BaseServer.tick(1);
        assertTrue(thrown.m_213877_());
        Host.leave(player);
    }

    @Test
    void boundChestsOfOneSealColourShareTheirContents() {
        ServerPlayer player = BaseServer.join("Binder");
        BlockPos a = new BlockPos(1614, 64, 0), b = new BlockPos(1616, 64, 0);
        place(player, "bound_chest", a);
        place(player, "bound_chest", b);
        // Unbound, a bound chest does not open; a jar seal does not bind a chest.
        assertEquals(InteractionResult.PASS, click(player, a, ItemStack.f_41583_));
        assertEquals(InteractionResult.PASS, click(player, a, new ItemStack(ExplorationMod.item("jar_seal_red"))));
        // The red chest seal binds chest a, and the one seal in hand is used up.
        click(player, a, new ItemStack(ExplorationMod.item("chest_seal_red")));
        assertTrue(player.m_21205_().m_41619_(), "the seal is used up");
        // Chest b gets the same colour, so a and b now share their contents.
        click(player, b, new ItemStack(ExplorationMod.item("chest_seal_red")));
        // a's menu is opened and 3 items are put in its first slot; it is closed before b is
        // opened, so the player has one menu at a time.
        click(player, a, ItemStack.f_41583_);
        ((ChestMenu) player.f_36096_).m_39261_().m_6836_(0, new ItemStack(Items.f_42415_, 3));
        player.m_6915_();
        click(player, b, ItemStack.f_41583_);
        // b's first slot holds the 3 items put in through a.
        assertEquals(3, ((ChestMenu) player.f_36096_).m_39261_().m_8020_(0).m_41613_());
        player.m_6915_();
        // A blank red seal on b undoes its binding, so an empty-handed click on b passes again.
        click(player, b, new ItemStack(ExplorationMod.item("blank_seal_red")));
        assertEquals(InteractionResult.PASS, click(player, b, ItemStack.f_41583_));
        Host.leave(player);
    }

    @Test
    void aFloatingCandleStandsInTheAir() {
        // Uses the overworld directly; no player joins.
        ServerLevel level = BaseServer.server().m_129783_();
        // y 120 with nothing set below it, so the candle has no support.
        BlockPos pos = new BlockPos(1618, 120, 0);
        Block candle = ExplorationMod.block("floating_candle_blue");
        // The state can survive at pos before placement, and placing it creates a CandleEntity.
        assertTrue(candle.m_49966_().m_60710_(level, pos));
        level.m_46597_(pos, candle.m_49966_());
        assertInstanceOf(CandleEntity.class, level.m_7702_(pos));
    }
}
