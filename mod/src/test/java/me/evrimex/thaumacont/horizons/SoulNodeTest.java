/*
 * Soul and node devices as a player sets them: a pig drained on a soul extractor leaves its soul,
 * a soulforge takes it into a mirror amulet, and the amulet carries its holder back to the soul
 * beacon they bound; an inspiratron turns a soul and a glass bottle into a bottle of enchanting. On
 * an aura node a vis dynamo turns vis into energy, a node monitor reads the node, and a
 * recombinator joins two aspects into their compound. An essentia dynamo burns the essentia of a base jar.
 */
package me.evrimex.thaumacont.horizons;

import static me.evrimex.thaumacont.horizons.HorizonsWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;
import me.evrimex.thaumacont.base.content.AuraNodeGeneration;
import me.evrimex.thaumacont.base.content.AuraNodeType;
import me.evrimex.thaumacont.horizons.containment.SoulEntity;
import me.evrimex.thaumacont.horizons.node.RecombinatorEntity;
import me.evrimex.thaumacont.horizons.node.SyntheticNodeEntity;
import me.evrimex.thaumacont.horizons.node.VisDynamoEntity;
import me.evrimex.thaumacont.horizons.soul.InspiratronEntity;
import me.evrimex.thaumacont.horizons.soul.MirrorAmuletItem;
import me.evrimex.thaumacont.horizons.soul.SoulforgeEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/**
 * The tests share the server that BaseServer runs. The two player tests join a named player and
 * leave through Host at the end; the other two work only in the level that the server returns.
 */
class SoulNodeTest {
    @Test
    void aDrainedSoulChargesTheAmuletThatCarriesItsHolderToTheBeacon() {
        ServerPlayer player = BaseServer.join("Soulful");
        ServerLevel level = player.m_284548_();
        // The extractor and forge are two blocks apart on one row. The beacon is eight blocks past
        // the forge, so arriving there is a real move.
        BlockPos extractor = new BlockPos(2200, 64, 0), forge = new BlockPos(2202, 64, 0), beacon = new BlockPos(2210, 64, 0);
        level.m_7731_(extractor, Horizons.SOUL_EXTRACTOR.get().m_49966_(), 3);
        level.m_7731_(forge, Horizons.SOULFORGE.get().m_49966_(), 3);
        SoulforgeEntity soulforge = (SoulforgeEntity) level.m_7702_(forge);
        ItemStack amulet = new ItemStack(Horizons.MIRROR_AMULET.get());
        // The amulet goes into slot 0 of the forge's items. The soul count is read back from that
        // same slot, so the forge has to charge the stack where it lies.
        soulforge.items.m_6836_(0, amulet);
        Pig pig = EntityType.f_20510_.m_20615_(level);
        // The pig is centred on the block just above the extractor, at 2200.5, 65, 0.5.
        pig.m_6034_(2200.5, 65, 0.5);
        pig.m_21153_(2.0F);
        level.m_7967_(pig);
        // Forty ticks are allowed for the drain and the forge. After them the pig must be dead and
        // the amulet must hold exactly one soul.
        BaseServer.tick(40);
        assertFalse(pig.m_6084_());
        assertEquals(1, MirrorAmuletItem.souls(soulforge.items.m_8020_(0)));
        level.m_7731_(beacon, Horizons.SOUL_BEACON.get().m_49966_(), 3);
        // Clicking the beacon is what binds it, so it has to happen before the amulet is used.
        click(player, beacon);
        // The player first goes to x 2300, far from the beacon, so a jump to the beacon can't be
        // mistaken for standing still.
        player.m_8999_(level, 2300.5, 64, 0.5, 0, 0);
        ItemStack held = soulforge.items.m_8020_(0).m_41777_();
        player.m_21008_(InteractionHand.MAIN_HAND, held);
        held.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
        // Using a charged amulet puts the player at the position the test expects next to the
        // beacon. It also spends the one soul, which leaves 0.
        assertEquals(beacon.m_7494_(), player.m_20183_());
        assertEquals(0, MirrorAmuletItem.souls(held));
        // Without souls the amulet does nothing.
        player.m_8999_(level, 2300.5, 64, 0.5, 0, 0);
        // With no souls left the use does nothing. The player stays at 2300.5, 64, 0.5, which
        // floors to block 2300, 64, 0.
        held.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
        assertEquals(new BlockPos(2300, 64, 0), player.m_20183_());
        Host.leave(player);
    }

    @Test
    void theInspiratronTurnsASoulAndABottleIntoABottleOfEnchanting() {
        ServerLevel level = BaseServer.server().m_129783_();
        BlockPos pos = new BlockPos(2220, 64, 0);
        level.m_7731_(pos, Horizons.INSPIRATRON.get().m_49966_(), 3);
        InspiratronEntity inspiratron = (InspiratronEntity) level.m_7702_(pos);
        // Slot 0 holds two glass bottles. One conversion leaves one bottle there and puts the
        // bottle of enchanting in slot 1.
        inspiratron.items.m_6836_(0, new ItemStack(Items.f_42590_, 2));
        Pig pig = EntityType.f_20510_.m_20615_(level);
        pig.m_6034_(2221, 65, 0);
        // Only the SoulEntity made from the pig goes into the level, beside the inspiratron at
        // 2221, 65, 0; the pig itself is never added.
        level.m_7967_(SoulEntity.of(pig));
        BaseServer.tick(20);
        assertEquals(1, inspiratron.items.m_8020_(0).m_41613_());
        assertTrue(inspiratron.items.m_8020_(1).m_150930_(Items.f_42612_));
        // The soul is used as soon as it is taken in, so the inspiratron ends with no stored
        // souls.
        assertEquals(0, inspiratron.souls());
    }

    @Test
    void anEssentiaDynamoBurnsTheEssentiaOfAJarBesideIt() {
        ServerLevel level = BaseServer.server().m_129783_();
        BlockPos jarPos = new BlockPos(2320, 66, 0);
        level.m_7731_(jarPos, me.evrimex.thaumacont.base.content.TCArcane.ESSENTIA_JAR.get().m_49966_(), 3);
        var jar = (me.evrimex.thaumacont.base.content.EssentiaJarBlockEntity) level.m_7702_(jarPos);
        Aspect ignis = TCAspects.catalog().require("ignis");
        // Five ignis go into the jar, and the call is expected to return 0.
        assertEquals(0, jar.addToContainer(ignis, 5));
        level.m_7731_(jarPos.m_7494_(), Horizons.ESSENTIA_DYNAMO.get().m_49966_(), 3);
        // Three ticks take the jar from 5 to 2. The dynamo above it therefore burns one essentia a
        // tick and earns DYNAMO_ENERGY for each: three times that in all.
        BaseServer.tick(3);
        var dynamo = (me.evrimex.thaumacont.horizons.node.EssentiaDynamoEntity) level.m_7702_(jarPos.m_7494_());
        assertTrue(dynamo.active());
        assertEquals(2, jar.amount());
        assertEquals(3 * LegacyConfig.DYNAMO_ENERGY.get(), dynamo.energy());
        // The dynamo's visual colour is expected to match ignis, the aspect it burned.
        assertEquals(ignis.color(), dynamo.visualColor());
    }

    @Test
    void nodeDevicesDrawReadAndRecombineANode() {
        ServerLevel level = BaseServer.server().m_129783_();
        BlockPos pos = new BlockPos(2300, 66, 0);
        // Node generation must succeed at this position, or there is no block entity to cast and
        // read.
        assertTrue(AuraNodeGeneration.createRandom(level, pos, RandomSource.m_216335_(3), false, false, false));
        AuraNodeBlockEntity node = (AuraNodeBlockEntity) level.m_7702_(pos);
        long before = node.aspects().total();
        level.m_7731_(pos.m_7494_(), Horizons.VIS_DYNAMO.get().m_49966_(), 3);
        // The monitor stands beside the node with its FACING set to NORTH.
        level.m_7731_(pos.m_122012_(), Horizons.NODE_MONITOR.get().m_49966_().m_61124_(NodeMonitorBlock.FACING, Direction.NORTH), 3);
        BaseServer.tick(3);
        VisDynamoEntity dynamo = (VisDynamoEntity) level.m_7702_(pos.m_7494_());
        assertTrue(dynamo.active());
        // The vis dynamo draws one a tick as well: a node total of 40 would fall to 37 over the 3
        // ticks.
        assertEquals(before - 3, node.aspects().total());
        assertEquals(3 * LegacyConfig.DYNAMO_ENERGY.get(), dynamo.energy());
        assertTrue(level.m_8055_(pos.m_122012_()).m_61143_(NodeMonitorBlock.ACTIVE));
        // The monitor block's signal at its position must equal NodeMonitorEntity.signal computed
        // straight from the node.
        assertEquals(NodeMonitorEntity.signal(node), Horizons.NODE_MONITOR.get().m_6782_(level.m_8055_(pos.m_122012_()), level, pos.m_122012_()));
        // A synthetic node holding a compound's two parts and room for the compound.
        Aspect compound = TCAspects.catalog().compounds().stream().filter(a -> a.components().size() == 2
                && !a.components().get(0).equals(a.components().get(1))).findFirst().orElseThrow();
        // The first compound made of two different aspects is chosen; a compound of one aspect
        // twice is skipped. Both parts are then looked up in the catalog.
        Aspect first = TCAspects.catalog().require(compound.components().get(0)), second = TCAspects.catalog().require(compound.components().get(1));
        BlockPos synthetic = new BlockPos(2310, 66, 0);
        level.m_7731_(synthetic, Horizons.SYNTHETIC_NODE.get().m_49966_(), 3);
        SyntheticNodeEntity made = (SyntheticNodeEntity) level.m_7702_(synthetic);
        made.configure(new AspectAmounts().add(first, 3).add(second, 3).add(compound, 2), AuraNodeType.NORMAL, null, "", false);
        // The node starts with 3 of each part and 2 of the compound. Taking both of the compound
        // leaves room for one to be made.
        made.take(compound, 2);
        assertTrue(RecombinatorEntity.recombine(made));
        assertEquals(1, made.aspects().amount(compound));
        assertEquals(2, made.aspects().amount(first));
        // A single recombination uses one of each part and adds one compound. The parts go from 3
        // and 3 to 2 and 2, and the compound goes from 0 to 1.
        assertEquals(2, made.aspects().amount(second));
    }
}
