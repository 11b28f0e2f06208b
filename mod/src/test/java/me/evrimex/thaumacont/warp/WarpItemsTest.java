/*
 * The warp items and events as a player meets them: eating the something adds warp of all three
 * kinds, the litmus paper reads the total back, the pure tear washes away all but the permanent
 * warp; a blood event runs its steps on the player's ticks and then ends; and the event roll
 * follows the warp the events need.
 */
package me.evrimex.thaumacont.warp;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.research.PlayerKnowledge.WarpKind;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class WarpItemsTest {
    static void eat(ServerPlayer player, ItemStack stack, int ticks) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        stack.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        BaseServer.tick(ticks);
    }

    @Test
    void somethingWarpsThePaperReadsItAndTheTearWashesIt() {
        ServerPlayer player = BaseServer.join("Litmus");
        eat(player, new ItemStack(WarpTheory.SOMETHING.get()), 40);
        var knowledge = WarpState.knowledge(player);
        assertTrue(knowledge.warp(WarpKind.PERMANENT) >= 4 && knowledge.warp(WarpKind.TEMPORARY) >= 5 && knowledge.warp(WarpKind.STICKY) >= 5);
        int total = knowledge.totalWarp();

        int shown = player.messages().size();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(WarpTheory.LITMUS_PAPER.get()));
        WarpTheory.LITMUS_PAPER.get().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        assertEquals("chat.thaumacont_warp." + WarpRules.severityKey(total), Component.Serializer.m_130703_(player.messages().get(shown)).replaceAll(".*\"translate\":\"([^\"]*)\".*", "$1"));
        // Above 10 warp the paper is not used up.
        assertEquals(1, player.m_21120_(InteractionHand.MAIN_HAND).m_41613_());

        eat(player, new ItemStack(WarpTheory.PURE_TEAR.get()), 30);
        knowledge = WarpState.knowledge(player);
        assertEquals(0, knowledge.warp(WarpKind.STICKY));
        assertEquals(0, knowledge.warp(WarpKind.TEMPORARY));
        assertTrue(knowledge.warp(WarpKind.PERMANENT) >= 4);
        assertTrue(player.m_21120_(InteractionHand.MAIN_HAND).m_41619_());
        Host.leave(player);
    }

    @Test
    void aBloodEventRunsItsStepsAndEnds() {
        ServerPlayer player = BaseServer.join("Bleeding");
        WarpRules.Event blood = WarpRules.event("blood");
        assertTrue(WarpEventTypes.get("blood").start(player, blood));
        assertEquals(blood.steps(), WarpState.remaining(player, "blood"));
        assertEquals("blood", WarpState.firstActive(player, "blood"));
        BaseServer.tick(20 * blood.steps() + 2);
        assertNull(WarpState.firstActive(player, "blood"));
        Host.leave(player);
    }

    @Test
    void theRollNeedsWarpAboveItAndPicksOnlyAllowedEvents() {
        // A roll at or above the total starts nothing.
        assertNull(WarpRules.pick(30, bound -> bound == WarpRules.EVENT_CHANCE_DIVISOR ? 30 : 0));
        // Below the first event's warp nothing can start.
        assertNull(WarpRules.pick(5, bound -> 0));
        // At 20 warp only ears (4) and blood (3) are allowed: draws 0-3 give ears, 4-6 blood.
        assertEquals("ears", WarpRules.pick(20, bound -> bound == WarpRules.EVENT_CHANCE_DIVISOR ? 0 : 3).behavior());
        assertEquals("blood", WarpRules.pick(20, bound -> bound == WarpRules.EVENT_CHANCE_DIVISOR ? 0 : 6).behavior());
        assertEquals("warp_extreme", WarpRules.severityKey(51));
        assertEquals("warp_none", WarpRules.severityKey(0));
    }
}
