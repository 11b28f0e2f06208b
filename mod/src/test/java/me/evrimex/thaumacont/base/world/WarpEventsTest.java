/*
 * Warp over time, as the server runs it: once the player has given their first input, every 2000 ticks of
 * the player a warp check runs and lowers temporary warp by one, and none runs while warp ward holds; eating
 * a zombie brain steps unnatural hunger down a level and 600 ticks, and ends it at its lowest level.
 */
package me.evrimex.thaumacont.base.world;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.api.ThaumaContinuumApiHelper;
import me.evrimex.thaumacont.base.content.TCEffects;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.WarpLoginProtection;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.PlayerKnowledge.WarpKind;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class WarpEventsTest {
    static int temporary(ServerPlayer player) {
        return KnowledgeSavedData.get(player.f_8924_).snapshot(player.m_20148_()).orElseThrow().warp(WarpKind.TEMPORARY);
    }

    /** Ticks the server until the player's own tick counter next reaches a multiple of 2000. */
    static void untilCheck(ServerPlayer player) {
        BaseServer.tick(2000 - player.f_19797_ % 2000);
    }

    @Test
    void everyTwoThousandPlayerTicksACheckLowersTemporaryWarpButNotUnderWard() {
        ServerPlayer player = BaseServer.join("Haunted");
        WarpLoginProtection.firstInput(player);
        ThaumaContinuumApiHelper.addWarpToPlayer(player, 5, true);
        untilCheck(player);
        assertEquals(4, temporary(player));
        player.m_7292_(new MobEffectInstance(TCEffects.WARP_WARD.get(), 4000, 0));
        untilCheck(player);
        assertEquals(4, temporary(player));
        Host.leave(player);
    }

    /** The player eats one zombie brain to the end. */
    static void eatBrain(ServerPlayer player) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(TCItems.ZOMBIE_BRAIN.get(), 2));
        TCItems.ZOMBIE_BRAIN.get().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        BaseServer.tick(40);
        assertEquals(1, player.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
    }

    @Test
    void aZombieBrainStepsUnnaturalHungerDownAndEndsItAtItsLowest() {
        ServerPlayer player = BaseServer.join("Hungry");
        player.m_7292_(new MobEffectInstance(TCEffects.UNNATURAL_HUNGER.get(), 1500, 1));
        eatBrain(player);
        MobEffectInstance hunger = player.m_21124_(TCEffects.UNNATURAL_HUNGER.get());
        assertEquals(0, hunger.m_19564_());
        assertTrue(hunger.m_19557_() > 800 && hunger.m_19557_() <= 900, "ticks " + hunger.m_19557_());
        eatBrain(player);
        assertNull(player.m_21124_(TCEffects.UNNATURAL_HUNGER.get()));
        Host.leave(player);
    }
}
