/*
 * The survey lens as a player uses it: held on a chest, it scans the items inside for research
 * after its first second, and stops when let go.
 */
package me.evrimex.thaumacont.miscellany;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class SurveyLensTest {
    /**
     * Counts the object scans in the player's saved knowledge. A player with no snapshot counts as
     * 0, so before and after can always be compared.
     */
    static int scans(ServerPlayer player) {
        return KnowledgeSavedData.get(player.f_8924_).snapshot(player.m_20148_()).map(k -> k.scannedKeys(PlayerKnowledge.ScanKind.OBJECT).size()).orElse(0);
    }

    @Test
    void holdingTheLensOnAChestScansWhatItHolds() {
        ServerPlayer player = BaseServer.join("Surveyor");
        var level = player.m_284548_();
        player.m_8999_(level, 1100.5, 64, 0.5, 0, 0);
        // The chest's y is the floor of the player's eye height, so it sits at eye level, two
        // blocks along z from the player.
        BlockPos chest = new BlockPos(1100, (int) Math.floor(player.m_146892_().f_82480_), 2);
        level.m_46597_(chest, TCArcane.HUNGRY_CHEST.get().m_49966_());
        // Two items that the shipped aspect tables value.
        var entries = me.evrimex.thaumacont.base.aspect.sync.ServerAspectData.snapshot().directory("item_aspects").get("thaumacontinuum:explicit")
                .getAsJsonObject().getAsJsonArray("entries");
        // The first item of each of the first two explicit-table entries goes into chest slots 0
        // and 1, so both items carry aspects worth scanning.
        for (int slot = 0; slot < 2; slot++)
            ((Container) level.m_7702_(chest)).m_6836_(slot, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(
                    entries.get(slot).getAsJsonObject().getAsJsonArray("items").get(0).getAsString()))));
        // The baseline is taken after the chest is filled and before the lens is used.
        int before = scans(player);

        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Miscellany.LENS.get()));
        Miscellany.LENS.get().m_7203_(level, player, InteractionHand.MAIN_HAND);
        assertTrue(player.m_6117_());
        BaseServer.tick(40);
        // At least one new scan per item is expected within 40 ticks. The >= allows for other
        // scans, and the message shows both counts.
        assertTrue(scans(player) >= before + 2, scans(player) + " after " + before);
        // The use is released before the player leaves.
        player.m_21253_();
        Host.leave(player);
    }
}
