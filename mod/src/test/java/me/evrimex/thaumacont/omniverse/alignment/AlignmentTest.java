/*
 * The alignment core: an item with an alignment recipe becomes its result when enough positive
 * and negative pedestals stand within three blocks (a stacked pedestal counts twice), and stays
 * as it is when they are too few.
 */
package me.evrimex.thaumacont.omniverse.alignment;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import host.Host;
import me.evrimex.thaumacont.base.BaseServer;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/**
 * Drives one core through a failed alignment and then a successful one, reading the held count and
 * the inventory after each call. The second call reuses the state read before the extra pedestal
 * goes down, so the test relies on the pedestals being counted at the moment of the call rather
 * than being stored in the core's state.
 */
class AlignmentTest {
    @Test
    void theCoreAlignsAnItemBetweenEnoughPedestals() {
        ServerPlayer player = BaseServer.join("Aligner");
        var level = player.m_9236_();
        // Every block placed around this core is removed again at the end, so the same positions
        // are free for later runs on the shared server.
        BlockPos core = new BlockPos(300, 100, 300);
        level.m_46597_(core, AlignmentContent.CORE.get().m_49966_());
        // The stacked positive pedestal, counted twice by the core, sits two blocks east and
        // already gives the positive side its two. Only the negative count changes during the
        // test.
        level.m_46597_(core.m_7918_(2, 0, 0), AlignmentContent.STACK_POSITIVE_PEDESTAL.get().m_49966_());
        level.m_46597_(core.m_7918_(-2, 0, 0), AlignmentContent.NEGATIVE_PEDESTAL.get().m_49966_());
        // Replaces all alignment recipes with one that turns a diamond into the aligned crystal.
        // The test meets both trailing numbers, 2 and 2, as the counts the core needs.
        AlignmentDefinitions.replace(Map.of(new ResourceLocation("test", "diamond"),
                new AlignmentDefinitions.Definition(new ResourceLocation("minecraft", "diamond"), new ResourceLocation("thaumacont_omniverse", "aligned_crystal"), 2, 2)));
        // Two diamonds make a single use visible: the count falls from 2 to 1 on success and stays
        // at 2 when the core refuses.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42415_, 2));
        var state = level.m_8055_(core);

        state.m_60734_().m_6227_(state, level, core, player, InteractionHand.MAIN_HAND, null);
        assertEquals(2, player.m_21120_(InteractionHand.MAIN_HAND).m_41613_(), "one negative pedestal is too few");

        // The second negative pedestal is exactly three blocks away along z, on the edge of the
        // reach, and raises the negative count from one to two.
        level.m_46597_(core.m_7918_(0, 0, 3), AlignmentContent.NEGATIVE_PEDESTAL.get().m_49966_());
        state.m_60734_().m_6227_(state, level, core, player, InteractionHand.MAIN_HAND, null);
        assertEquals(1, player.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        boolean crystal = false;
        // The crystal may land in any slot, so every slot is checked and the results are combined
        // with OR.
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) crystal |= player.m_150109_().m_8020_(slot).m_150930_(AlignmentContent.ALIGNED_CRYSTAL.get());
        assertTrue(crystal);
        // Removes the core and all three pedestals.
        for (BlockPos pos : new BlockPos[]{core, core.m_7918_(2, 0, 0), core.m_7918_(-2, 0, 0), core.m_7918_(0, 0, 3)}) level.m_7471_(pos, false);
        Host.leave(player);
    }
}
