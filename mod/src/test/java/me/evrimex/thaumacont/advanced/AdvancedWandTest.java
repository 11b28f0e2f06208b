/*
 * The mercurial wand as a player meets it: assembled at the arcane workbench on the mercurial rod,
 * upgraded with crystals at the wandbench, and each upgrade changing how the wand works; the void
 * cage focus shuts a mob into the wand and lets it out again.
 */
package me.evrimex.thaumacont.advanced;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import host.Host;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.ArcaneRecipe;
import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;
import me.evrimex.thaumacont.base.content.AuraNodeType;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.WandFocusItem;
import me.evrimex.thaumacont.base.content.WandParts;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/**
 * Each test that places blocks uses its own x coordinate (1200, 1210, 1220), so their blocks do
 * not overlap. The static helpers build the inputs the tests share.
 */
class AdvancedWandTest {
    /**
     * The server is started before the lookup so the add-on's rod id can be found. require is
     * used, so a missing rod fails the calling test at once.
     */
    static WandParts.Rod mercurial() { BaseServer.server(); return WandParts.Rod.require("thaumacont_advanced:mercurial"); }

    /**
     * A hit on the top face at the block's centre. It serves both for using a block and as the
     * release target of the void cage.
     */
    static BlockHitResult hit(BlockPos pos) { return new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false); }

    /**
     * A gold-capped mercurial wand whose last flag is true. The bench test expects 500 × 100
     * centivis of aqua minus the upgrade's price, so this flag starts the wand full; the plain
     * wand with false starts empty.
     */
    static ItemStack chargedWand() { return AdvancedThaumaturgy.MERCURIAL_WAND.get().create(mercurial(), WandParts.Cap.GOLD, false, true); }

    @Test
    void theArcaneWorkbenchAssemblesAMercurialWandOnTheMercurialRod() {
        var server = BaseServer.server();
        // A 3 × 3 grid indexed row by row: slot 4 is the centre and slots 2 and 6 are the opposite
        // corners, so the caps lie on one diagonal through the rod.
        var grid = new TransientCraftingContainer(null, 3, 3);
        grid.m_6836_(4, new ItemStack(AdvancedThaumaturgy.MERCURIAL_ROD.get()));
        grid.m_6836_(2, new ItemStack(TCItems.wandComponent("wand_cap_thaumium")));
        grid.m_6836_(6, new ItemStack(TCItems.wandComponent("wand_cap_thaumium")));
        // The workbench takes the first arcane recipe that matches.
        ArcaneRecipe recipe = server.m_129894_().m_44013_(TCArcane.RECIPE_TYPE.get()).stream().filter(r -> r.m_5818_(grid, server.m_129783_())).findFirst().orElseThrow();
        // Learnt through the add-on's gated research, which its catalog holds; the thaumium caps keep theirs.
        assertEquals(List.of(AdvancedThaumaturgy.ID + ":MERCURIALWAND", "CAP_thaumium"), recipe.requiredResearch(grid));
        assertTrue(me.evrimex.thaumacont.base.research.ResearchCatalogs.catalog().find(AdvancedThaumaturgy.ID + ":MERCURIALWAND").isPresent());
        // The item and rod of the result show that the centre rod decides which wand comes out.
        ItemStack wand = recipe.m_5874_(grid, server.m_206579_());
        MercurialWandItem item = assertInstanceOf(MercurialWandItem.class, wand.m_41720_());
        assertEquals(mercurial(), item.rod(wand));
        // The best other rod (the primal staff's 250) clamped to 500..1000.
        assertEquals(500 * 100, item.capacity(wand));
        // The switch is flipped after the recipe was already found. This shows the gate is applied
        // when the result is assembled, not only when matching, and that an empty stack is what a
        // disabled recipe gives.
        ATConfig.FEATURES.get("mercurial_wand").set(false);
        try {
            assertTrue(recipe.m_5874_(grid, server.m_206579_()).m_41619_());
        } finally {
            // Restored in finally so that a failed assertion cannot leave the mercurial wand
            // disabled.
            ATConfig.FEATURES.get("mercurial_wand").set(true);
        }
    }

    @Test
    void aCrystalOnTheWandbenchUpgradesTheWandForItsVis() {
        ServerPlayer player = BaseServer.join("Benchworker");
        ServerLevel level = player.m_284548_();
        BlockPos pos = new BlockPos(1200, 64, 0);
        level.m_46597_(pos, AdvancedThaumaturgy.WANDBENCH.get().m_49966_());
        WandbenchEntity bench = (WandbenchEntity) level.m_7702_(pos);
        bench.items.m_6836_(0, chargedWand());
        // Two crystals go in so the test can show exactly one is used.
        bench.items.m_6836_(1, new ItemStack(AdvancedThaumaturgy.CRYSTALS.get("recharge").get(), 2));
        level.m_8055_(pos).m_60664_(level, player, InteractionHand.MAIN_HAND, hit(pos));
        WandbenchMenu menu = assertInstanceOf(WandbenchMenu.class, player.f_36096_);
        // Menu action 0 applies the upgrade from the crystal slot, and true means an upgrade was
        // applied.
        assertTrue(menu.m_6366_(player, 0));
        ItemStack wand = bench.items.m_8020_(0);
        assertTrue(CrystalItem.has(wand, CrystalItem.Upgrade.RECHARGE));
        assertEquals(1, bench.items.m_8020_(1).m_41613_());
        Aspect aqua = TCAspects.catalog().require("aqua");
        // Worked numbers: the full wand held 500 × 100 = 50000 centivis of aqua. The upgrade
        // charged 25 vis, which is 2500, leaving 47500.
        assertEquals(500 * 100 - 25 * 100, ((CastingWandItem) wand.m_41720_()).vis(wand, aqua));
        // The same upgrade twice: nothing matches, nothing is spent.
        assertFalse(menu.m_6366_(player, 0));
        // The count is still 1, so the refused second upgrade left the crystal in its slot.
        assertEquals(1, bench.items.m_8020_(1).m_41613_());
        Host.leave(player);
    }

    @Test
    void eachUpgradeChangesHowTheWandWorks() {
        ServerPlayer player = BaseServer.join("Upgrader");
        ServerLevel level = player.m_284548_();
        MercurialWandItem item = AdvancedThaumaturgy.MERCURIAL_WAND.get();
        Aspect aer = TCAspects.catalog().require("aer");
        // plain stays without upgrades as the baseline. wand is made from it and then receives the
        // upgrades, so the cost and potency comparisons measure the upgrades alone.
        ItemStack plain = item.create(mercurial(), WandParts.Cap.GOLD, false, false), wand = plain.m_41777_();
        // Every value of the Upgrade enum is applied, so any upgrade added there later also joins
        // this test.
        for (CrystalItem.Upgrade upgrade : CrystalItem.Upgrade.values()) CrystalItem.apply(wand, upgrade);
        // Multiplier: vis received is stored twice.
        assertEquals(100, item.receiveVis(wand, aer, 100, false));
        assertEquals(200, item.vis(wand, aer));
        // Discount: a fifth off each cost. Potency: one more.
        assertEquals(item.cost(plain, player, aer, 10, true, true) * 4 / 5, item.cost(wand, player, aer, 10, true, true));
        assertEquals(item.focusPotency(plain, player) + 1, item.focusPotency(wand, player));
        // Recharge: one vis of each primal every five seconds, up to a tenth of capacity.
        Aspect ignis = TCAspects.catalog().require("ignis");
        // 100 ticks is five seconds at 20 ticks a second, which lines this single inventory tick
        // up with a recharge step.
        player.f_19797_ = 100;
        item.m_6883_(wand, level, player, 0, true);
        // ignis had received nothing before, so these 100 centivis (one vis) all come from that
        // recharge.
        assertEquals(100, item.vis(wand, ignis));
        // Compound and stabilizer while drawing a node: a compound point becomes vis of its
        // primals, and an unstable node behaves as a normal one.
        BlockPos pos = new BlockPos(1210, 65, 0);
        level.m_46597_(pos, TCArcane.AURA_NODE.get().m_49966_());
        AuraNodeBlockEntity node = (AuraNodeBlockEntity) level.m_7702_(pos);
        Aspect lux = TCAspects.catalog().require("lux");
        // The node holds only lux, a compound aspect, so any rise in primal vis must come from
        // converting it. The unstable type is there so the stabilizer's effect can be seen.
        node.configure(new AspectAmounts().add(lux, 5), AuraNodeType.UNSTABLE, null, "compound-test", false);
        // The player is placed just beside and below the node so the use below can reach it.
        player.m_8999_(level, 1210.5, 64, -1.5, 0, 0);
        player.m_21008_(InteractionHand.MAIN_HAND, wand);
        item.m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, hit(pos)));
        // Using the wand on the node only starts a continuous use. The draining happens during the
        // ticks that follow.
        assertTrue(player.m_6117_());
        BaseServer.tick(10);
        assertTrue(node.aspects().amount(lux) < 5);
        // ignis above the 100 left by the recharge shows that the drained lux reached the wand as
        // primal vis.
        assertTrue(item.vis(player.m_21120_(InteractionHand.MAIN_HAND), ignis) > 100);
        // The stabilizer changes only the current type. The permanent type still reads UNSTABLE.
        assertEquals(AuraNodeType.NORMAL, node.nodeType());
        assertEquals(AuraNodeType.UNSTABLE, node.permanentType());
        // Stops the ongoing use before the player leaves.
        player.m_21253_();
        Host.leave(player);
    }

    @Test
    void theVoidCageShutsAMobIntoTheWandAndLetsItOut() {
        ServerPlayer player = BaseServer.join("Caretaker");
        ServerLevel level = player.m_284548_();
        player.m_8999_(level, 1220.5, 64, 0.5, 0, 0);
        var pig = EntityType.f_20510_.m_20615_(level);
        // The pig is 3 blocks along +z from the player, with its eye height matched to the
        // player's. Yaw 0 and pitch 0 face +z level, so the player looks straight at it.
        pig.m_6034_(1220.5, player.m_20188_() - pig.m_20192_(), 3.5);
        level.m_7967_(pig);
        player.m_146922_(0);
        player.m_146926_(0);
        ItemStack wand = chargedWand();
        WandFocusItem.attach(wand, new ItemStack(AdvancedThaumaturgy.VOID_CAGE.get()));
        player.m_21008_(InteractionHand.MAIN_HAND, wand);
        VoidCageFocusItem focus = AdvancedThaumaturgy.VOID_CAGE.get();
        // A null hit result makes the cast capture what the player is looking at.
        focus.cast(wand, level, player, InteractionHand.MAIN_HAND, null);
        assertFalse(pig.m_6084_());
        // The pig is gone from the world and its data is held under the "Caged" key of the wand's
        // tag.
        assertTrue(wand.m_41783_().m_128441_("Caged"));
        BlockPos floor = new BlockPos(1222, 63, 0);
        // Casting with a block hit releases the caged mob onto that block and clears the key.
        focus.cast(wand, level, player, InteractionHand.MAIN_HAND, hit(floor));
        assertFalse(wand.m_41783_().m_128441_("Caged"));
        // Exactly one pig is found within a block of the space above the floor, so the mob came
        // back once, where the hit was.
        assertEquals(1, level.m_45976_(net.minecraft.world.entity.animal.Pig.class, new net.minecraft.world.phys.AABB(floor.m_7494_()).m_82400_(1)).size());
        Host.leave(player);
    }
}
