/*
 * Thaumometer scanning as a player meets it: holding the use button with the thaumometer while looking at a
 * block or a creature teaches its aspects once; looking at nothing teaches nothing; an aura node is scanned
 * at its place and the finished scan is posted to the listeners.
 */
package me.evrimex.thaumacont.base;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import me.evrimex.thaumacont.base.api.research.ScanEvent;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;
import me.evrimex.thaumacont.base.content.AuraNodeType;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;
import me.evrimex.thaumacont.base.research.ScanTarget;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import org.junit.jupiter.api.Test;

/**
 * Each test moves its player to its own x, 100 or 300, and places the target at z 3, one block
 * above the player's feet.
 */
class ScanTest {
    static PlayerKnowledge knowledge(ServerPlayer player) {
        // Reads the stored snapshot by the player's UUID. orElseThrow fails the test if the player
        // has no knowledge record.
        return KnowledgeSavedData.get(player.f_8924_).snapshot(player.m_20148_()).orElseThrow();
    }

    /** The player points the thaumometer ahead for this many ticks. */
    static void scan(ServerPlayer player, int ticks) {
        // A fresh thaumometer goes into the main hand, and the item's use is started directly. The
        // ticks that follow are the time the use is held.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(TCItems.THAUMOMETER.get()));
        TCItems.THAUMOMETER.get().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        BaseServer.tick(ticks);
        player.m_5810_();
    }

    @Test
    void scanningABlockTeachesItsAspectsOnce() {
        ServerPlayer player = BaseServer.join("Scanner");
        // The player stands at (100.5, 64, 0.5) with both angles 0. The test relies on that facing
        // to bring the block at (100, 65, 3) into view.
        player.m_8999_(player.m_284548_(), 100.5, 64, 0.5, 0, 0);
        BlockPos target = new BlockPos(100, 65, 3);
        player.m_284548_().m_7731_(target, Blocks.f_50087_.m_49966_(), 3);
        var arbor = TCAspects.catalog().require("arbor");
        // The arbor pool amount is recorded first, so the gain can be checked as a strict
        // increase.
        int before = knowledge(player).poolAmount(arbor);
        scan(player, 40);
        PlayerKnowledge after = knowledge(player);
        assertTrue(after.knows(arbor));
        int learned = after.poolAmount(arbor);
        assertTrue(learned > before, "arbor " + before + " -> " + learned);
        // The scan is also recorded as an object key, and that record is what stops a second scan
        // of the same block from teaching again.
        assertFalse(after.scannedKeys(PlayerKnowledge.ScanKind.OBJECT).isEmpty());
        // The same block again adds nothing.
        scan(player, 40);
        assertEquals(learned, knowledge(player).poolAmount(arbor));
        // Nothing in view: no scan at all.
        player.m_284548_().m_7731_(target, Blocks.f_50016_.m_49966_(), 3);
        // The number of scanned keys is taken before the scan of empty space, so the check after
        // it shows that nothing was added.
        var scanned = knowledge(player).scannedKeys(PlayerKnowledge.ScanKind.OBJECT).size();
        scan(player, 40);
        assertEquals(scanned, knowledge(player).scannedKeys(PlayerKnowledge.ScanKind.OBJECT).size());
        Host.leave(player);
    }

    @Test
    void scanningAnAuraNodePostsItsPlaceAndAspects() {
        ServerPlayer player = BaseServer.join("NodeScanner");
        player.m_8999_(player.m_284548_(), 300.5, 64, 0.5, 0, 0);
        BlockPos pos = new BlockPos(300, 65, 3);
        player.m_284548_().m_7731_(pos, TCArcane.AURA_NODE.get().m_49966_(), 3);
        AuraNodeBlockEntity node = (AuraNodeBlockEntity) player.m_284548_().m_7702_(pos);
        AspectAmounts aspects = new AspectAmounts();
        aspects.add(TCAspects.catalog().require("aer"), 12);
        // The node holds 12 aer, the amount the event's target must report.
        node.configure(aspects, AuraNodeType.NORMAL, null, "", false);
        List<ScanEvent> events = new ArrayList<>();
        // The Forge event bus is shared by every test and player, so the listener keeps only
        // events for this player.
        Consumer<ScanEvent> listener = event -> { if (event.getPlayer() == player) events.add(event); };
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, ScanEvent.class, listener);
        try {
            scan(player, 40);
        } finally {
            // The listener is unregistered in finally, so it never outlives the test, even if the
            // scan throws.
            MinecraftForge.EVENT_BUS.unregister(listener);
        }
        // Forty ticks of holding give exactly one finished scan event.
        assertEquals(1, events.size());
        ScanTarget target = events.get(0).getTarget();
        // The target is identified by the node's dimension and block position.
        assertEquals(new ScanTarget.Block(player.m_9236_().m_46472_(), pos), target.continuity());
        assertEquals(12, target.aspects().amount(TCAspects.catalog().require("aer")));
        assertTrue(events.get(0).getScanResult().succeeded());
        // The node is recorded as scanned under its node id, not under the block.
        assertTrue(knowledge(player).scanned(PlayerKnowledge.ScanKind.OBJECT, node.nodeId()));
        Host.leave(player);
    }
}
