/*
 * Charging a wand from an aura node as a player does: using the casting wand on the node and holding it draws one
 * node point of a primal every five ticks into the wand as 100 vis, up to the rod's capacity; letting go
 * stops the tap.
 */
package me.evrimex.thaumacont.base;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;
import me.evrimex.thaumacont.base.content.AuraNodeGeneration;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.WandParts;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class WandNodeTest {
    static int wandVis(CastingWandItem wand, ItemStack stack) {
        return TCAspects.catalog().primals().stream().mapToInt(primal -> wand.vis(stack, primal)).sum();
    }

    @Test
    void holdingTheWandOnANodeMovesItsChargeIntoTheWand() {
        ServerPlayer player = BaseServer.join("Tapper");
        ServerLevel level = player.m_284548_();
        player.m_8999_(level, 500.5, 64, 0.5, 0, 0);
        BlockPos pos = new BlockPos(500, 65, 2);
        assertTrue(AuraNodeGeneration.createRandom(level, pos, RandomSource.m_216335_(3), false, false, false));
        AuraNodeBlockEntity node = (AuraNodeBlockEntity) level.m_7702_(pos);
        long before = node.aspects().total();
        assertTrue(before > 0);
        CastingWandItem wand = (CastingWandItem) TCItems.CASTING_WAND.get();
        ItemStack stack = wand.create(WandParts.Rod.WOOD, WandParts.Cap.IRON, false, false);
        assertEquals(0, wandVis(wand, stack));
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        wand.m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.NORTH, pos, false)));
        assertTrue(player.m_6117_());
        BaseServer.tick(20);
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        long drawn = before - node.aspects().total();
        assertTrue(drawn > 0 && drawn <= 4, "drawn " + drawn);
        assertEquals(drawn * 100, wandVis(wand, held));
        // Let go: the tap stops.
        player.m_21253_();
        BaseServer.tick(20);
        assertEquals(before - drawn, node.aspects().total());
        Host.leave(player);
    }
}
