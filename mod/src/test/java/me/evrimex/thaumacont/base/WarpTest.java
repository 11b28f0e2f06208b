/*
 * Warp as a player meets it: warp gained through the API counts toward warp events, a warp event needs warp to
 * fire, and scrubbing with sanity soap for its full use time clears temporary warp and spends the soap.
 */
package me.evrimex.thaumacont.base;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import me.evrimex.thaumacont.base.api.ThaumaContinuumApiHelper;
import me.evrimex.thaumacont.base.content.TCCleansing;
import me.evrimex.thaumacont.base.content.WarpEventRules;
import me.evrimex.thaumacont.base.content.WarpEvents;
import me.evrimex.thaumacont.base.research.PlayerKnowledge.WarpKind;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class WarpTest {
    @Test
    void warpIsGainedAndSoapCleansesTemporaryWarp() {
        ServerPlayer player = BaseServer.join("Warped");
        // No warp: a forced event does nothing.
        int shown = player.messages().size();
        WarpEvents.force(player, WarpEventRules.Event.WHISPERS, 50);
        assertEquals(shown, player.messages().size());
        ThaumaContinuumApiHelper.addWarpToPlayer(player, 5, true);
        ThaumaContinuumApiHelper.addWarpToPlayer(player, 3, false);
        ThaumaContinuumApiHelper.addWarpToPlayer(player, 0, false);
        var knowledge = ScanTest.knowledge(player);
        assertEquals(5, knowledge.warp(WarpKind.TEMPORARY));
        assertEquals(3, knowledge.warp(WarpKind.PERMANENT));
        assertEquals(8, knowledge.warpCounter());

        // Let go too early: nothing is spent or washed.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(TCCleansing.SANITY_SOAP.get(), 2));
        TCCleansing.SANITY_SOAP.get().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        BaseServer.tick(100);
        player.m_21253_();
        assertEquals(2, player.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        assertEquals(5, ScanTest.knowledge(player).warp(WarpKind.TEMPORARY));
        // The full scrub.
        TCCleansing.SANITY_SOAP.get().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        BaseServer.tick(200);
        assertEquals(1, player.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        knowledge = ScanTest.knowledge(player);
        assertEquals(0, knowledge.warp(WarpKind.TEMPORARY));
        assertEquals(3, knowledge.warp(WarpKind.PERMANENT));
        assertEquals(3, knowledge.warpCounter());
        Host.leave(player);
    }
}
