/*
 * The restored devices worked by the stand-in world: the restored smelter turns items into
 * essentia that a slurry pump lifts into the alembics above it, the old advanced furnace's recipe and
 * research are hidden while the restoration is on, a crucible turns quartz and vitreus into
 * slivers, thrown paradox matter blows up where it lands, and an ancient altar with its stones
 * makes infusion cheaper and slower, and one whose matrix a player breaks turns back into stone.
 */
package me.evrimex.thaumacont.futures;

import static org.junit.jupiter.api.Assertions.*;

import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.content.AlembicBlockEntity;
import me.evrimex.thaumacont.base.content.ShardType;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.futures.expansion.RestoredContent;
import me.evrimex.thaumacont.futures.expansion.RestoredSmelter;
import me.evrimex.thaumacont.futures.expansion.SlurryPump;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class RestoredTest {
    /**
     * All of these tests share the one server level, so each builds at its own coordinates from
     * 7700 to 7980.
     */
    private static ServerLevel level() { return BaseServer.server().m_129783_(); }

    @Test
    void aRestoredSmelterFeedsTheAlembicsAboveItsSlurryPump() {
        // The pump's spot is the block next to the smelter; nothing is placed there until the
        // smelting is done.
        BlockPos pos = new BlockPos(7700, 80, 0), pump = pos.m_122029_();
        level().m_46597_(pos, RestoredContent.SMELTER.get().m_49966_());
        RestoredSmelter smelter = (RestoredSmelter) level().m_7702_(pos);
        // Four air shards go into slot 0 to be smelted, and slot 1 gets the item that lets the
        // smelter run.
        smelter.m_6836_(0, new ItemStack(TCItems.shard(ShardType.AIR), 4));
        smelter.m_6836_(1, new ItemStack(Items.f_42413_));
        BaseServer.tick(200);
        // A count below 4 shows that at least one shard was used up during the 200 ticks.
        assertTrue(smelter.m_8020_(0).m_41613_() < 4, "the shards are smelted");
        // The pump and the alembic above it are set only after smelting, so the total read next is
        // what the smelter made on its own.
        level().m_46597_(pump, RestoredContent.PUMP.get().m_49966_().m_61124_(SlurryPump.FACING, Direction.WEST));
        level().m_46597_(pump.m_7494_(), TCArcane.ALEMBIC.get().m_49966_());
        long before = smelter.smeltedAspects().total();
        assertTrue(before > 0);
        BaseServer.tick(40);
        AlembicBlockEntity alembic = (AlembicBlockEntity) level().m_7702_(pump.m_7494_());
        assertTrue(alembic.amount() > 0, "the pump lifts essentia");
        // Essentia is moved, not copied: for example, if 12 was smelted and the alembic now holds
        // 5, then 7 must be left in the smelter.
        assertEquals(before, smelter.smeltedAspects().total() + alembic.amount(), "what the pump lifts leaves the smelter");
    }

    @Test
    void theOldAdvancedFurnaceIsHiddenWhileRestored() {
        BaseServer.server();
        var recipe = new net.minecraft.resources.ResourceLocation("thaumacont_bases", "machines/advfurnacerecipe");
        // With the restoration group on, which is the server's state here, the base mod's advanced
        // furnace recipe and its research are both hidden.
        assertFalse(me.evrimex.thaumacont.base.api.config.FeatureRecipes.enabled(recipe));
        assertFalse(me.evrimex.thaumacont.base.api.research.ResearchCategories.enabled("TB.AdvAlc"));
        var restoration = FutureFeatures.Group.RESTORATION.option();
        // The option is shared by the whole server, so the finally block switches it back on
        // whatever the assertions do.
        restoration.set(false);
        try {
            assertTrue(me.evrimex.thaumacont.base.api.config.FeatureRecipes.enabled(recipe), "shown again without the restoration");
            assertTrue(me.evrimex.thaumacont.base.api.research.ResearchCategories.enabled("TB.AdvAlc"));
        } finally {
            restoration.set(true);
        }
    }

    @Test
    void aCrucibleTurnsQuartzAndVitreusIntoSlivers() {
        var vitreus = me.evrimex.thaumacont.base.aspect.TCAspects.catalog().require("vitreus");
        // The last argument of Input answers true for every key it is asked about, so only the
        // item and the aspects decide whether the recipe matches.
        var input = new me.evrimex.thaumacont.base.content.CrucibleRecipe.Input(new ItemStack(net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("minecraft", "quartz"))),
                new me.evrimex.thaumacont.base.aspect.AspectAmounts().add(vitreus, 3), key -> true);
        var recipe = me.evrimex.thaumacont.base.api.crafting.MagicRecipeProviders.crucible(level(), input).orElseThrow();
        // Quartz with 3 vitreus yields a stack of four quartz slivers.
        assertEquals(4, recipe.m_8043_(level().m_9598_()).m_41613_());
        assertTrue(recipe.m_8043_(level().m_9598_()).m_150930_(RestoredContent.QUARTZ_SLIVER.get()));
        // The same quartz with only 1 vitreus is below the recipe's need, so no crucible recipe is
        // found.
        var poor = new me.evrimex.thaumacont.base.content.CrucibleRecipe.Input(new ItemStack(net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("minecraft", "quartz"))),
                new me.evrimex.thaumacont.base.aspect.AspectAmounts().add(vitreus, 1), key -> true);
        assertTrue(me.evrimex.thaumacont.base.api.crafting.MagicRecipeProviders.crucible(level(), poor).isEmpty(), "too little vitreus");
    }

    @Test
    void thrownParadoxMatterExplodesWhereItLands() {
        var player = BaseServer.join("Thrower");
        BlockPos pos = new BlockPos(7900, 80, 0);
        // A 7 by 7 floor is laid one block below pos, so the matter has solid ground to land on
        // and the blast has something to remove.
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) level().m_46597_(pos.m_7918_(x, -1, z), net.minecraft.world.level.block.Blocks.f_50069_.m_49966_());
        // The player stands at the centre of pos, at its height, directly above the middle of the
        // floor.
        player.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        // The player is turned to look straight down, so the thrown matter falls onto the floor
        // beneath.
        player.m_146926_(90);
        ItemStack matter = new ItemStack(RestoredContent.PARADOX_MATTER.get(), 2);
        player.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, matter);
        matter.m_41720_().m_7203_(level(), player, net.minecraft.world.InteractionHand.MAIN_HAND);
        // Throwing spends one of the two items in the held stack.
        assertEquals(1, matter.m_41613_());
        BaseServer.tick(40);
        // After 40 ticks, no paradox projectile is left within 20 blocks, so the thrown matter has
        // landed and gone.
        assertTrue(level().m_45976_(me.evrimex.thaumacont.futures.expansion.ParadoxMatter.Projectile.class, new net.minecraft.world.phys.AABB(pos).m_82400_(20)).isEmpty(), "the matter is spent");
        assertTrue(level().m_46859_(pos.m_7495_()), "the floor under it is blown away");
        host.Host.leave(player);
    }

    @Test
    void aBrokenAncientMatrixTurnsItsPillarsBackIntoBricksAndStone() {
        var ancient = me.evrimex.thaumacont.futures.expansion.RestoredInfusion.ANCIENT;
        BlockPos matrix = new BlockPos(7980, 84, 0);
        // The four altar pillars stand at the diagonal corners around the matrix: the pillar block
        // two below it and the pillar top one below it.
        for (int x : new int[]{-1, 1}) for (int z : new int[]{-1, 1}) {
            level().m_46597_(matrix.m_7918_(x, -2, z), ancient.pillar.get().m_49966_());
            level().m_46597_(matrix.m_7918_(x, -1, z), ancient.top.get().m_49966_());
        }
        level().m_46597_(matrix, ancient.matrix.get().m_49966_());
        var player = BaseServer.join("Dismantler");
        // The matrix is broken through the player's game mode, the same path a player's dig takes.
        // The call returns true when the block is destroyed.
        assertTrue(player.f_8941_.m_9280_(matrix));
        for (int x : new int[]{-1, 1}) for (int z : new int[]{-1, 1}) {
            // Each of the four corners turns back: the pillar becomes bricks and the top becomes
            // stone.
            assertTrue(level().m_8055_(matrix.m_7918_(x, -2, z)).m_60713_(ancient.bricks.get()));
            assertTrue(level().m_8055_(matrix.m_7918_(x, -1, z)).m_60713_(ancient.stone.get()), "the top becomes stone");
        }
        // Breaking one half of a pillar breaks the other.
        BlockPos pillar = matrix.m_6630_(4);
        // A separate plain infusion pillar is built away from the altar to check that its two
        // halves break together.
        level().m_46597_(pillar, TCArcane.INFUSION_PILLAR.get().m_49966_());
        level().m_46597_(pillar.m_7494_(), TCArcane.INFUSION_PILLAR_TOP.get().m_49966_());
        assertTrue(player.f_8941_.m_9280_(pillar.m_7494_()));
        assertTrue(level().m_46859_(pillar));
        host.Host.leave(player);
    }

    @Test
    void anAncientAltarWithEfficiencyStonesMakesInfusionCheaperAndSlower() {
        BlockPos matrix = new BlockPos(7950, 84, 0);
        // The layout has no pedestals, so only the matrix and the stones near it change the
        // modifiers.
        var layout = new me.evrimex.thaumacont.base.content.InfusionLayout(java.util.List.of(), 0);
        // The plain figures are read before the ancient matrix is placed at the same spot, so they
        // serve as the baseline.
        var plain = me.evrimex.thaumacont.base.api.crafting.InfusionDeviceModifiers.evaluate(level(), matrix, layout);
        level().m_46597_(matrix, me.evrimex.thaumacont.futures.expansion.RestoredInfusion.ANCIENT.matrix.get().m_49966_());
        // A single efficiency stone sits three blocks below the matrix, at a diagonal offset.
        level().m_46597_(matrix.m_7918_(1, -3, 1), me.evrimex.thaumacont.futures.expansion.RestoredInfusion.EFFICIENCY.get().m_49966_());
        var ancient = me.evrimex.thaumacont.base.api.crafting.InfusionDeviceModifiers.evaluate(level(), matrix, layout);
        // One stone gives a cost multiplier of 1 minus discount(0.12).
        assertEquals(1 - me.evrimex.thaumacont.futures.expansion.RestoredInfusion.discount(0.12), ancient.costMultiplier(), 1e-9);
        // The stone's slowdown exactly cancels the ancient matrix's faster cycle, leaving a cycle
        // multiplier of 1.0.
        assertEquals(1.0, ancient.cycleMultiplier(), 1e-9, "the ancient matrix's quicker cycle is given back by the stone");
        assertTrue(ancient.costMultiplier() < plain.costMultiplier());
        // discount stops at 0.4 however large its input is, so 1 minus the discount can go no
        // lower than 0.6.
        assertEquals(0.4, me.evrimex.thaumacont.futures.expansion.RestoredInfusion.discount(99), 1e-9, "the discount is capped");
    }
}
