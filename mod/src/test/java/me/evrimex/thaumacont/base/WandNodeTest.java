/*
 * Charging a wand from an aura node as a player does: using the casting wand on the node and holding it draws one
 * node point of a primal every five ticks into the wand as 100 vis, up to the rod's capacity; letting go
 * stops the tap. A wand on the slab cap of a glass shell around a node captures it into a jar (an energized one
 * too, keeping its saved data with automagy's advanced jarring), and a wand on the jar lets it out.
 */
package me.evrimex.thaumacont.base;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;
import me.evrimex.thaumacont.base.content.AuraNodeGeneration;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.NodeJarBlockEntity;
import me.evrimex.thaumacont.base.content.TCArcane;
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
import net.minecraft.world.level.block.Blocks;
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

    @Test
    void aWandOnTheCapOfAGlassShellCapturesTheNodeAndOnTheJarLetsItOut() {
        ServerPlayer player = BaseServer.join("Jarrer");
        ServerLevel level = player.m_284548_();
        BlockPos node = new BlockPos(520, 65, 2);
        assertTrue(AuraNodeGeneration.createRandom(level, node, RandomSource.m_216335_(5), false, false, false));
        var held = ((AuraNodeBlockEntity) level.m_7702_(node)).portableCharge();
        NodeJarBlockEntity jar = capture(player, node);
        assertEquals(held.total(), jar.contents().aspects().total());
        assertTrue(level.m_8055_(node.m_6630_(2)).m_60795_() && level.m_8055_(node.m_7494_()).m_60795_());
        level.m_8055_(node).m_60664_(level, player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(node), Direction.UP, node, false));
        assertEquals(held.total(), assertInstanceOf(AuraNodeBlockEntity.class, level.m_7702_(node)).aspects().total());
        // An energized node goes into a jar too, where automagy's advanced jarring keeps its saved data.
        BlockPos energized = node.m_7918_(10, 0, 0);
        level.m_7731_(energized, TCArcane.ENERGIZED_NODE.get().m_49966_(), 3);
        ((me.evrimex.thaumacont.base.content.EnergizedNodeBlockEntity) level.m_7702_(energized)).configure(held, me.evrimex.thaumacont.base.content.AuraNodeType.NORMAL, null, "energized");
        jar = capture(player, energized);
        assertEquals(held.total(), jar.contents().aspects().total());
        assertTrue(jar.m_187482_().m_128441_("thaumacont_automagy:source"));
        Host.leave(player);
    }

    /** Builds the glass shell and slab cap around the node and uses the wand on the cap's centre; returns the jar. */
    static NodeJarBlockEntity capture(ServerPlayer player, BlockPos node) {
        ServerLevel level = player.m_284548_();
        for (BlockPos pos : BlockPos.m_121940_(node.m_7918_(-1, -1, -1), node.m_7918_(1, 2, 1)))
            if (!pos.equals(node)) level.m_7731_(pos, (pos.m_123342_() == node.m_123342_() + 2 ? TCArcane.woodwork("greatwood_slab") : Blocks.f_50058_).m_49966_(), 3);
        CastingWandItem wand = (CastingWandItem) TCItems.CASTING_WAND.get();
        player.m_21008_(InteractionHand.MAIN_HAND, wand.m_7968_());
        BlockPos cap = node.m_6630_(2);
        wand.m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(cap), Direction.UP, cap, false)));
        return assertInstanceOf(NodeJarBlockEntity.class, player.m_284548_().m_7702_(node));
    }
}
