/*
 * The advanced blocks as a player meets them: the node modifier reshapes the node above it for
 * vis from its wand, the creative node never drains, the ethereal jar holds 256 points, signals
 * its fill and keeps its essentia when broken, the altar deployer builds an infusion altar, and a
 * wand on the crystal holder forms the microlith.
 */
package me.evrimex.thaumacont.advanced;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;
import me.evrimex.thaumacont.base.content.AuraNodeModifier;
import me.evrimex.thaumacont.base.content.AuraNodeType;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.InfusionMatrixBlockEntity;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/**
 * Each test builds its block at its own x, from 1300 to 1360, on the shared BaseServer world, so
 * the blocks of different tests stay apart. Players come from BaseServer.join and are sent away
 * with Host.leave at the end. Menu buttons, block uses and wand uses are driven directly, as a
 * player would trigger them, and results are read back through the block entities' own accessors.
 */
class AdvancedBlocksTest {
    @Test
    void theNodeModifierReshapesTheNodeAboveForVisFromItsWand() {
        ServerPlayer player = BaseServer.join("Modifier");
        ServerLevel level = player.m_284548_();
        BlockPos pos = new BlockPos(1300, 64, 0);
        level.m_46597_(pos.m_7494_(), TCArcane.AURA_NODE.get().m_49966_());
        AuraNodeBlockEntity node = (AuraNodeBlockEntity) level.m_7702_(pos.m_7494_());
        Aspect aer = TCAspects.catalog().require("aer");
        // The node starts unstable, pale and holding 20 aer, so each of the three menu buttons has
        // something to change.
        node.configure(new AspectAmounts().add(aer, 20), AuraNodeType.UNSTABLE, AuraNodeModifier.PALE, "modifier-test", false);
        level.m_46597_(pos, AdvancedThaumaturgy.NODE_MODIFIER.get().m_49966_());
        NodeModifierEntity modifier = (NodeModifierEntity) level.m_7702_(pos);
        // The charged wand goes into the modifier's slot 0, and the menu spends vis from that wand
        // rather than from the player's hand.
        modifier.items.m_6836_(0, AdvancedWandTest.chargedWand());
        level.m_8055_(pos).m_60664_(level, player, InteractionHand.MAIN_HAND, AdvancedWandTest.hit(pos));
        NodeModifierMenu menu = assertInstanceOf(NodeModifierMenu.class, player.f_36096_);
        // Button 0 removes the pale modifier, button 1 turns the unstable type normal and button 2
        // raises aer from 20 to 22; each returns true when it acted.
        assertTrue(menu.m_6366_(player, 0));
        assertNull(node.permanentModifier());
        assertTrue(menu.m_6366_(player, 1));
        assertEquals(AuraNodeType.NORMAL, node.permanentType());
        assertTrue(menu.m_6366_(player, 2));
        assertEquals(22, node.permanentBase().amount(aer));
        ItemStack wand = modifier.items.m_8020_(0);
        // The expected vis is the charged wand's 500 less 50, 100 and 25 for the three buttons,
        // scaled by 100: 325 × 100 = 32500.
        assertEquals((500 - 50 - 100 - 25) * 100, ((CastingWandItem) wand.m_41720_()).vis(wand, aer));
        // A normal node cannot be calmed again, and a wand that cannot pay does nothing.
        assertFalse(menu.m_6366_(player, 1));
        // A fresh default wand replaces the charged one, so button 2 is refused and aer stays at
        // 22.
        modifier.items.m_6836_(0, ((CastingWandItem) TCItems.CASTING_WAND.get()).m_7968_());
        assertFalse(menu.m_6366_(player, 2));
        assertEquals(22, node.permanentBase().amount(aer));
        Host.leave(player);
    }

    @Test
    void theCreativeNodeGivesEveryPrimalWithoutDraining() {
        ServerLevel level = BaseServer.server().m_129783_();
        BlockPos pos = new BlockPos(1310, 64, 0);
        level.m_46597_(pos, AdvancedThaumaturgy.CREATIVE_NODE.get().m_49966_());
        CreativeNodeEntity node = (CreativeNodeEntity) level.m_7702_(pos);
        // For each primal, two takes of 40 both succeed and the amount still reads 100, while 101
        // is more than it holds and is refused: the node is capped but never drains.
        for (Aspect primal : TCAspects.catalog().primals()) {
            assertTrue(node.take(primal, 40));
            assertTrue(node.take(primal, 40));
            assertEquals(100, node.aspects().amount(primal));
            assertFalse(node.take(primal, 101));
        }
    }

    @Test
    void theEtherealJarHolds256SignalsItsFillAndKeepsItWhenBroken() {
        ServerPlayer player = BaseServer.join("Jarkeeper");
        ServerLevel level = player.m_284548_();
        BlockPos pos = new BlockPos(1320, 64, 0);
        level.m_46597_(pos, AdvancedThaumaturgy.ETHEREAL_JAR.get().m_49966_());
        EtherealJarEntity jar = (EtherealJarEntity) level.m_7702_(pos);
        Aspect aqua = TCAspects.catalog().require("aqua");
        // Adding 300 aqua fills the jar to its 256 and returns the 44 that did not fit.
        assertEquals(44, jar.addToContainer(aqua, 300));
        assertEquals(256, jar.amount());
        assertEquals(15, level.m_8055_(pos).m_60674_(level, pos));
        // Taking 128 leaves the jar half full, and the fill signal drops from 15 at full to 8.
        jar.takeFromContainer(aqua, 128);
        assertEquals(8, level.m_8055_(pos).m_60674_(level, pos));
        // Breaking the jar drops a jar item that carries the 128 aqua and stacks only to one, so
        // two filled jars can never merge into one stack.
        level.m_46953_(pos, true, player);
        ItemStack dropped = level.m_45976_(ItemEntity.class, new AABB(pos).m_82400_(2)).get(0).m_32055_();
        EtherealJarBlock.JarItem item = assertInstanceOf(EtherealJarBlock.JarItem.class, dropped.m_41720_());
        assertEquals(128, item.storedAspects(dropped).amount(aqua));
        assertEquals(1, item.getMaxStackSize(dropped));
        // A new jar is put down and the dropped stack is handed to its block, which brings the 128
        // back into the new block entity.
        level.m_46597_(pos, AdvancedThaumaturgy.ETHEREAL_JAR.get().m_49966_());
        level.m_8055_(pos).m_60734_().m_6402_(level, pos, level.m_8055_(pos), player, dropped);
        assertEquals(128, ((EtherealJarEntity) level.m_7702_(pos)).amount());
        Host.leave(player);
    }

    @Test
    void theAltarDeployerBuildsAnInfusionAltarForACreativePlayerWithAWand() {
        ServerPlayer player = BaseServer.join("Deployer");
        ServerLevel level = player.m_284548_();
        BlockPos pos = new BlockPos(1340, 70, 0);
        level.m_46597_(pos, AdvancedThaumaturgy.ALTAR_DEPLOYER.get().m_49966_());
        // The player holds a plain wand for both uses, so only the change of game mode decides
        // whether the deployer acts.
        player.m_21008_(InteractionHand.MAIN_HAND, ((CastingWandItem) TCItems.CASTING_WAND.get()).m_7968_());
        // Not in creative: the block does nothing.
        level.m_8055_(pos).m_60664_(level, player, InteractionHand.MAIN_HAND, AdvancedWandTest.hit(pos));
        assertTrue(level.m_8055_(pos).m_60713_(AdvancedThaumaturgy.ALTAR_DEPLOYER.get()));
        // From here the player counts as creative, so the same use replaces the deployer with the
        // altar.
        player.m_150110_().f_35937_ = true;
        level.m_8055_(pos).m_60664_(level, player, InteractionHand.MAIN_HAND, AdvancedWandTest.hit(pos));
        // The altar spreads out from the deployer's own spot: a pedestal there and another at
        // offset (4, 0, 1), a pillar top at (1, 1, 1), and an active infusion matrix two blocks
        // above.
        assertTrue(level.m_8055_(pos).m_60713_(TCArcane.ARCANE_PEDESTAL.get()));
        assertTrue(level.m_8055_(pos.m_7918_(4, 0, 1)).m_60713_(TCArcane.ARCANE_PEDESTAL.get()));
        assertTrue(level.m_8055_(pos.m_7918_(1, 1, 1)).m_60713_(TCArcane.INFUSION_PILLAR_TOP.get()));
        assertTrue(assertInstanceOf(InfusionMatrixBlockEntity.class, level.m_7702_(pos.m_6630_(2))).active());
        Host.leave(player);
    }

    @Test
    void aWandOnTheCrystalHolderFormsTheMicrolith() {
        ServerPlayer player = BaseServer.join("Mason");
        ServerLevel level = player.m_284548_();
        BlockPos holder = new BlockPos(1360, 70, 0);
        level.m_46597_(holder, AdvancedThaumaturgy.CRYSTAL_HOLDER.get().m_49966_());
        // structure maps each position of the multiblock around the holder; only its keys are used
        // here.
        var structure = CrystalHolderBlock.structure(holder);
        // Positions lower than holder.y − 1 and within one block of the holder's x and z form the
        // core column and get one block type; every other position gets arcane stone.
        structure.keySet().forEach(p -> level.m_46597_(p, (p.m_123342_() < holder.m_123342_() - 1 && Math.abs(p.m_123341_() - holder.m_123341_()) < 2 && Math.abs(p.m_123343_() - holder.m_123343_()) < 2
                ? Blocks.f_50080_ : TCArcane.ARCANE_STONE.get()).m_49966_()));
        ItemStack wand = ((CastingWandItem) TCItems.CASTING_WAND.get()).m_7968_();
        player.m_21008_(InteractionHand.MAIN_HAND, wand);
        // One use context aimed at the holder serves both tries.
        var use = new UseOnContext(player, InteractionHand.MAIN_HAND, AdvancedWandTest.hit(holder));
        // One core block missing: nothing forms.
        level.m_46597_(holder.m_6625_(3), Blocks.f_50016_.m_49966_());
        assertEquals(net.minecraft.world.InteractionResult.FAIL, wand.m_41720_().onItemUseFirst(wand, use));
        // With the core block put back, the same wand use now forms the multiblock.
        level.m_46597_(holder.m_6625_(3), Blocks.f_50080_.m_49966_());
        wand.m_41720_().onItemUseFirst(wand, use);
        // 35 of the structure's positions turn into the two microlith blocks: the model block two
        // below the holder and the plain multiblock three below it.
        assertEquals(35, structure.keySet().stream().filter(p -> level.m_8055_(p).m_60713_(AdvancedThaumaturgy.MICROLITH_MULTIBLOCK.get()) || level.m_8055_(p).m_60713_(AdvancedThaumaturgy.MICROLITH_MODEL_MULTIBLOCK.get())).count());
        assertTrue(level.m_8055_(holder.m_6625_(2)).m_60713_(AdvancedThaumaturgy.MICROLITH_MODEL_MULTIBLOCK.get()));
        assertTrue(level.m_8055_(holder.m_6625_(3)).m_60713_(AdvancedThaumaturgy.MICROLITH_MULTIBLOCK.get()));
        Host.leave(player);
    }
}
