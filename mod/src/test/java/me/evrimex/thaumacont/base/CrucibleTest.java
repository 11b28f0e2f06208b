/*
 * Crucible alchemy as a player meets it: a crucible over fire, filled from a water bucket, boils; items the
 * player drops into it dissolve into aspects, and a catalyst whose research the player knows turns the aspects
 * into the recipe's output. An addon's production rule changes what an item dissolves into.
 */
package me.evrimex.thaumacont.base;

import static org.junit.jupiter.api.Assertions.*;

import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CrucibleBlockEntity;
import me.evrimex.thaumacont.base.content.MaterialType;
import me.evrimex.thaumacont.base.content.SpecialItemEntity;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/**
 * Each test shares the one server that BaseServer starts, so it builds its crucibles at its own x
 * (0, 4, 8, 12, 60) on row y 64, z 40, and it logs its player out when it ends.
 */
class CrucibleTest {
    /** A crucible at x over fire, with the player's use of the held item on it. */
    static CrucibleBlockEntity crucible(ServerLevel level, ServerPlayer player, int x, boolean fire, ItemStack held) {
        // Only x varies. The callers space their crucibles four blocks apart, so each crucible and
        // the fire under it stay clear of the others.
        BlockPos pos = new BlockPos(x, 64, 40);
        // The fire goes into the block directly below the crucible. Without it the water never
        // boils, and the cold case in the second test relies on exactly that.
        if (fire) level.m_7731_(pos.m_7495_(), Blocks.f_50083_.m_49966_(), 3);
        level.m_7731_(pos, TCArcane.CRUCIBLE.get().m_49966_(), 3);
        // The held stack is put in the main hand before the use, because the use below reads it.
        // An empty stack, as in the dry case, gives no water.
        player.m_21008_(InteractionHand.MAIN_HAND, held);
        // This acts as a click on the top face at the block's centre. A held water bucket fills
        // the crucible to 1000 and leaves an empty bucket in the hand.
        level.m_8055_(pos).m_60664_(level, player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        // The cast assumes the placed crucible block carries its own block entity at the same
        // position.
        return (CrucibleBlockEntity) level.m_7702_(pos);
    }

    /** The player drops the stack and it falls into the crucible; returns the item entity after one tick. */
    static ItemEntity drop(ServerPlayer player, CrucibleBlockEntity crucible, ItemStack stack) {
        // The thrown entity lands wherever the drop sends it, so the next line moves it into
        // place.
        ItemEntity item = player.m_36176_(stack, true);
        BlockPos pos = crucible.m_58899_();
        // The item is set centred in the crucible, 0.3 above its base, inside the crucible's
        // space. The single tick that follows lets the crucible act on it.
        item.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.3, pos.m_123343_() + 0.5);
        BaseServer.tick(1);
        // The entity is returned even if it was consumed. Callers check its removed state to tell
        // a dissolved item from one that stayed whole.
        return item;
    }

    @Test
    void droppedItemsDissolveAndAKnownCatalystMakesTheOutput() {
        ServerPlayer player = BaseServer.join("Alchemist");
        ServerLevel level = player.m_284548_();
        CrucibleBlockEntity crucible = crucible(level, player, 0, true, new ItemStack(Items.f_42447_));
        assertEquals(1000, crucible.contents().water());
        assertTrue(player.m_21120_(InteractionHand.MAIN_HAND).m_150930_(Items.f_42446_), "the bucket is emptied");
        // 160 ticks is the wait that every test here gives the water to come to a boil.
        BaseServer.tick(160);
        assertTrue(crucible.contents().boiling());

        var ignis = TCAspects.catalog().require("ignis");
        // The rule adds 2 ignis only when the crucible produces aspects for the item that the test
        // drops next. Every other case gets the proposal back unchanged. The rule stays registered
        // for the rest of the run.
        me.evrimex.thaumacont.base.api.aspects.AspectProductionRules.register("thaumacontinuum:test_star", 0, (context, proposed) ->
                context.producer().equals("thaumacontinuum:crucible") && context.item().m_150930_(Items.f_42276_) ? proposed.add(ignis, 2) : proposed);
        ItemEntity star = drop(player, crucible, new ItemStack(Items.f_42276_));
        assertTrue(star.m_213877_());
        var praecantatio = TCAspects.catalog().require("praecantatio");
        // 4 praecantatio come from the item's own aspects, and the rule adds 2 ignis on top.
        assertEquals(4, crucible.contents().amount(praecantatio));
        assertEquals(2, crucible.contents().amount(ignis));

        // The research is granted through the saved knowledge data, so the next drop finds the
        // catalyst known.
        KnowledgeSavedData.get(level.m_7654_()).update(player, bound -> 0, knowledge -> knowledge.rememberResearch("THAUMIUM"));
        // With the research known, this drop is the catalyst that turns the stored aspects into
        // thaumium.
        drop(player, crucible, new ItemStack(Items.f_42416_));
        // The output appears as a special item entity, so the search covers the crucible's box
        // grown by 2 in every direction.
        var made = level.m_45976_(SpecialItemEntity.class, new AABB(crucible.m_58899_()).m_82400_(2));
        assertEquals(1, made.size());
        assertTrue(made.get(0).m_32055_().m_150930_(TCItems.material(MaterialType.THAUMIUM)), made.get(0).m_32055_().toString());
        // The recipe spent all 4 praecantatio and took water from 1000 down to 950.
        assertEquals(0, crucible.contents().amount(praecantatio));
        assertEquals(950, crucible.contents().water());
        host.Host.leave(player);
    }

    @Test
    void coldOrDryCrucibleAndUnknownResearchDissolveNothingOrOnlyDissolve() {
        ServerPlayer player = BaseServer.join("Apprentice");
        ServerLevel level = player.m_284548_();
        // Unheated: the water never boils and a dropped item stays whole.
        CrucibleBlockEntity cold = crucible(level, player, 4, false, new ItemStack(Items.f_42447_));
        BaseServer.tick(160);
        assertFalse(cold.contents().boiling());
        assertFalse(drop(player, cold, new ItemStack(Items.f_42276_)).m_213877_());
        assertEquals(0, cold.contents().total());
        // Heated but empty: no water, nothing dissolves.
        CrucibleBlockEntity dry = crucible(level, player, 8, true, ItemStack.f_41583_);
        BaseServer.tick(160);
        assertFalse(drop(player, dry, new ItemStack(Items.f_42276_)).m_213877_());
        assertEquals(0, dry.contents().total());
        // Without the research the catalyst is only dissolved for its own aspects (or left floating).
        CrucibleBlockEntity hot = crucible(level, player, 12, true, new ItemStack(Items.f_42447_));
        BaseServer.tick(160);
        drop(player, hot, new ItemStack(Items.f_42276_));
        drop(player, hot, new ItemStack(Items.f_42416_));
        // Without the research, dropping the catalyst makes no output entity near the crucible.
        assertTrue(level.m_45976_(SpecialItemEntity.class, new AABB(hot.m_58899_()).m_82400_(2)).isEmpty());
        host.Host.leave(player);
    }

    @Test
    void theWandFormsACauldronIntoACrucibleAndPassesOnOtherBlocks() {
        ServerPlayer player = BaseServer.join("Former");
        ServerLevel level = player.m_284548_();
        var wand = (me.evrimex.thaumacont.base.content.CastingWandItem) me.evrimex.thaumacont.base.content.TCItems.CASTING_WAND.get();
        // The wand is built from a wood rod and an iron cap and held in the main hand.
        player.m_21008_(InteractionHand.MAIN_HAND, wand.create(me.evrimex.thaumacont.base.content.WandParts.Rod.WOOD, me.evrimex.thaumacont.base.content.WandParts.Cap.IRON, false, false));
        BlockPos cauldron = new BlockPos(60, 64, 40), stone = new BlockPos(62, 64, 40);
        level.m_7731_(cauldron, Blocks.f_50256_.m_49966_(), 3);
        level.m_7731_(stone, Blocks.f_50069_.m_49966_(), 3);
        // The wand's use-on is called directly on the top face of each block, first the cauldron
        // and then the stone.
        for (BlockPos pos : new BlockPos[] {cauldron, stone})
            wand.m_6225_(new net.minecraft.world.item.context.UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false)));
        assertTrue(level.m_8055_(cauldron).m_60713_(TCArcane.CRUCIBLE.get()));
        // A block that is not a cauldron keeps its state, so the wand passes on it.
        assertTrue(level.m_8055_(stone).m_60713_(Blocks.f_50069_));
        host.Host.leave(player);
    }
}
