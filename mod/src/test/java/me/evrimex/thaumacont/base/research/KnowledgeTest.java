/*
 * Knowledge kept by the world: what a player learned survives logging out and a server restart, since the
 * stopping server saves each level's data and the next one reads it back.
 */
package me.evrimex.thaumacont.base.research;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class KnowledgeTest {
    @Test
    void researchAndWarpSurviveLogoutAndRestart() {
        ServerPlayer player = BaseServer.join("Keeper");
        var id = player.m_20148_();
        var ordo = TCAspects.catalog().require("ordo");
        KnowledgeSavedData.get(player.f_8924_).update(player, bound -> 0, knowledge -> {
            knowledge.rememberResearch("RESEARCHER1");
            knowledge.setPool(ordo, 42);
            return null;
        });
        KnowledgeSavedData.get(player.f_8924_).addWarp(player, bound -> 0, PlayerKnowledge.WarpKind.STICKY, 2);
        MinecraftServer first = player.f_8924_;
        Host.leave(player);
        Host.stop(first);
        MinecraftServer second = BaseServer.server();
        assertNotSame(first, second);
        PlayerKnowledge kept = KnowledgeSavedData.get(second).snapshot(id).orElseThrow();
        assertTrue(kept.researchMarkers().contains("RESEARCHER1"));
        assertEquals(42, kept.poolAmount(ordo));
        assertEquals(2, kept.warp(PlayerKnowledge.WarpKind.STICKY));
    }
}
