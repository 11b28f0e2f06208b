/*
 * Forbidden Magic's Blood Magic bridge, with Blood Magic listed as installed: the sanity ritual
 * wards the players around its master stone from its owner's soul network; the eldritch orb fills
 * that network until the blood rapier's seal holds it; blood rods buy their vis with life essence,
 * and with health when the network is dry; the inkwells spend and refill with it.
 */
package me.evrimex.thaumacont.forbidden;

import static org.junit.jupiter.api.Assertions.*;

import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.api.ThaumaContinuumApi;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.TCEffects;
import me.evrimex.thaumacont.forbidden.compat.SanityRitual;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import wayoftime.bloodmagic.BloodMagic;
import wayoftime.bloodmagic.common.block.BlockRitualStone;
import wayoftime.bloodmagic.core.data.SoulNetwork;
import wayoftime.bloodmagic.core.registry.OrbRegistry;
import wayoftime.bloodmagic.util.helper.NetworkHelper;

class BloodMagicTest {
    @AfterEach
    void leave() {
        BaseServer.server().m_6846_().m_11314_().forEach(host.Host::leave);
    }

    @Test
    void theSanityRitualWardsPlayersNearItFromItsOwnersNetwork() {
        ServerPlayer player = BaseServer.join("Ritualist");
        ServerLevel level = player.m_284548_();
        BlockPos master = new BlockPos(140, 64, 140);
        player.m_6034_(141, 65, 141);
        level.m_46597_(master, BloodMagic.MASTER_RITUAL_STONE.m_49966_());
        new SanityRitual().gatherComponents(component -> level.m_46597_(master.m_121955_(component.offset()), ForgeRegistries.BLOCKS.getValues().stream()
            .filter(block -> block instanceof BlockRitualStone stone && stone.isRuneType(level, master, component.rune())).findFirst().orElseThrow().m_49966_()));
        SoulNetwork network = NetworkHelper.getSoulNetwork(player);
        network.setCurrentEssence(50_000);
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(master), Direction.UP, master, false);
        assertTrue(BloodMagic.MASTER_RITUAL_STONE.m_6227_(level.m_8055_(master), level, master, player, InteractionHand.MAIN_HAND, hit).m_19077_());
        assertEquals(30_000, network.getCurrentEssence());
        // The pulse on the next multiple of 600 ticks wards the player for 15000.
        BaseServer.tick(600 - (int) (level.m_46467_() % 600));
        assertTrue(player.m_21023_(TCEffects.WARP_WARD.get()));
        assertEquals(15_000, network.getCurrentEssence());
        // A ward about to lapse is renewed for another 15000; then the network cannot pay and its owner feels it.
        BaseServer.tick(600);
        assertEquals(0, network.getCurrentEssence());
        assertFalse(player.m_21023_(MobEffects.f_19604_));
        BaseServer.tick(600);
        assertTrue(player.m_21023_(MobEffects.f_19604_));
        BaseServer.tick(3);
        assertFalse(player.m_21023_(TCEffects.WARP_WARD.get()));
    }

    @Test
    void theEldritchOrbFillsTheNetworkUntilTheRapiersSealHoldsIt() {
        ServerPlayer victim = BaseServer.join("Donor");
        ServerPlayer attacker = BaseServer.join("Duellist");
        ServerLevel level = victim.m_284548_();
        assertTrue(OrbRegistry.tierMap.get(5).stream().anyMatch(stack -> stack.m_150930_(Content.item("eldritch_orb"))));
        victim.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Content.item("eldritch_orb")));
        victim.m_21205_().m_41720_().m_7203_(level, victim, InteractionHand.MAIN_HAND);
        SoulNetwork network = NetworkHelper.getSoulNetwork(victim);
        assertEquals(280, network.getCurrentEssence());
        // The rapier takes a quarter of a large network and seals it: the orb fills it no more, and LP put in is taken back.
        network.setCurrentEssence(100_000);
        attacker.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Content.item("blood_rapier")));
        attacker.m_5706_(victim);
        assertEquals(75_000, network.getCurrentEssence());
        assertTrue(victim.m_21023_(Content.BLOOD_SEAL.get()));
        victim.m_21205_().m_41720_().m_7203_(level, victim, InteractionHand.MAIN_HAND);
        assertEquals(75_000, network.getCurrentEssence());
        network.setCurrentEssence(90_000);
        BaseServer.tick(1);
        assertEquals(75_000, network.getCurrentEssence());
    }

    @Test
    void bloodRodsBuyTheirVisWithLifeEssenceAndThenWithHealth() {
        ServerPlayer player = BaseServer.join("Haemomancer");
        ItemStack wand = ThaumaContinuumApi.createWand("thaumacont_forbidden:blood", "thaumacont_forbidden:alchemical", false, false);
        player.m_21008_(InteractionHand.MAIN_HAND, wand);
        SoulNetwork network = NetworkHelper.getSoulNetwork(player);
        network.setCurrentEssence(1000);
        // Every 100 ticks each primal gets up to one vis, at 2 LP a point less one for the alchemical caps.
        BaseServer.tick(100);
        var wandItem = (CastingWandItem) wand.m_41720_();
        ItemStack held = player.m_21205_();
        for (var aspect : TCAspects.catalog().primals()) assertEquals(100, wandItem.vis(held, aspect));
        assertEquals(400, network.getCurrentEssence());
        network.setCurrentEssence(0);
        float health = player.m_21223_();
        BaseServer.tick(100);
        assertEquals(health - 3, player.m_21223_(), 0.01F);
        assertEquals(200, wandItem.vis(held, TCAspects.catalog().primals().get(0)));
        assertEquals(100, wandItem.vis(held, TCAspects.catalog().primals().get(1)));
    }

    @Test
    void theBloodwellTopsUpWithLifeEssenceAndTheBoundwellRefillsForTenThousand() {
        ServerPlayer player = BaseServer.join("Scribe");
        ServerLevel level = player.m_284548_();
        SoulNetwork network = NetworkHelper.getSoulNetwork(player);
        network.setCurrentEssence(20_000);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Content.item("bloodwell")));
        player.m_21205_().m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
        player.m_21205_().m_41721_(3);
        BaseServer.tick(1);
        assertEquals(2, player.m_21205_().m_41773_());
        assertEquals(19_975, network.getCurrentEssence());
        ItemStack bound = new ItemStack(Content.item("boundwell"));
        bound.m_41721_(100);
        player.m_21008_(InteractionHand.MAIN_HAND, bound);
        bound.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
        assertEquals(0, bound.m_41773_());
        assertEquals(9_975, network.getCurrentEssence());
    }
}
