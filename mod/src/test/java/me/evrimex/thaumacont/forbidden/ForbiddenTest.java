/*
 * Forbidden Magic as a player meets it: a wrath cage given a mob crystal makes its mob from the
 * essentia of a jar beside it; the morph tools turn into each other; the heretic trades shards;
 * the config's recipe options follow its switches; the taint sapling grows a tree.
 */
package me.evrimex.thaumacont.forbidden;

import static org.junit.jupiter.api.Assertions.*;

import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.EssentiaJarBlockEntity;
import me.evrimex.thaumacont.base.content.TCArcane;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ForbiddenTest {
    /** The players of a test leave again, as the other jobs' tests expect a server without them. */
    @AfterEach
    void leave() {
        BaseServer.server().m_6846_().m_11314_().forEach(host.Host::leave);
    }

    private static BlockHitResult at(BlockPos pos) {
        return new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
    }

    @Test
    void aWrathCageMakesItsMobFromTheEssentiaBesideIt() {
        ServerPlayer player = BaseServer.join("Diabolist");
        ServerLevel level = player.m_284548_();
        BlockPos cage = new BlockPos(80, 64, 80);
        level.m_46597_(cage, Content.CAGE.get().m_49966_());
        player.m_21008_(InteractionHand.MAIN_HAND, SpecialItems.MobCrystal.of(new ResourceLocation("minecraft:zombie")));
        Content.CAGE.get().m_6227_(level.m_8055_(cage), level, cage, player, InteractionHand.MAIN_HAND, at(cage));
        WrathCageEntity entity = (WrathCageEntity) level.m_7702_(cage);
        assertEquals(new ResourceLocation("minecraft:zombie"), entity.mob());
        assertTrue(player.m_21205_().m_41619_());
        // Without essentia nothing is made; with exanimis in a jar beside it, a zombie.
        BaseServer.tick(WrathCageEntity.PERIOD + 1);
        AABB around = new AABB(cage).m_82400_(3);
        assertTrue(level.m_45976_(Zombie.class, around).isEmpty());
        level.m_46597_(cage.m_122029_(), TCArcane.ESSENTIA_JAR.get().m_49966_());
        ((EssentiaJarBlockEntity) level.m_7702_(cage.m_122029_())).addToContainer(TCAspects.catalog().require("exanimis"), 32);
        BaseServer.tick(WrathCageEntity.PERIOD + 1);
        assertEquals(1, level.m_45976_(Zombie.class, around).size());
        assertEquals(32 - WrathCageEntity.COST, ((EssentiaJarBlockEntity) level.m_7702_(cage.m_122029_())).amount());
        level.m_45976_(Zombie.class, around).forEach(Zombie::m_146870_);
    }

    @Test
    void morphToolsTurnIntoEachOtherKeepingTheirWear() {
        ItemStack pick = new ItemStack(Content.MORPH_PICK.get());
        pick.m_41721_(7);
        ItemStack spade = MorphTools.morph(pick);
        assertEquals(Content.MORPH_SPADE.get(), spade.m_41720_());
        assertEquals(7, spade.m_41773_());
        assertEquals(1, MorphTools.phase(spade));
        ItemStack back = MorphTools.morph(MorphTools.morph(MorphTools.morph(spade)));
        assertEquals(Content.MORPH_PICK.get(), back.m_41720_());
        assertEquals(1, MorphTools.phase(back));
    }

    @Test
    void theHereticSellsShardsAndTheConfigDrivesTheRecipeOptions() {
        BaseServer.server();
        var first = VillagerTrades.f_35627_.get(Content.HERETIC_PROFESSION.get()).get(1);
        assertEquals(Content.item("wrath_shard"), first[0].m_213663_(null, null).m_45368_().m_41720_());
        boolean previous = ForbiddenConfig.NO_LUST.get();
        try {
            ForbiddenConfig.NO_LUST.set(true);
            assertFalse(RecipeConfigCondition.value("lust"));
            assertFalse(IntegrationContent.creativeVisible("lust_shard"));
            ForbiddenConfig.NO_LUST.set(false);
            assertTrue(new RecipeConfigCondition("lust", true).test(null));
        } finally {
            ForbiddenConfig.NO_LUST.set(previous);
        }
        assertThrows(IllegalArgumentException.class, () -> RecipeConfigCondition.value("nosuch"));
        assertFalse(ForbiddenConfig.enchantment("nosuch"));
    }

    @Test
    void theTaintSaplingGrowsATreeWhereThereIsRoom() {
        ServerLevel level = BaseServer.server().m_129783_();
        BlockPos sapling = new BlockPos(90, 64, 90);
        level.m_46597_(sapling, Content.TAINT_SAPLING.get().m_49966_());
        assertTrue(TaintedTree.grow(level, sapling, level.f_46441_));
        assertTrue(level.m_8055_(sapling).m_60713_(Content.TAINT_LOG.get()));
        assertTrue(level.m_8055_(sapling.m_6630_(5)).m_60713_(Content.TAINT_LEAVES.get()) || level.m_8055_(sapling.m_6630_(6)).m_60713_(Content.TAINT_LEAVES.get()));
        level.m_46597_(sapling.m_122012_().m_122012_(), Content.TAINT_SAPLING.get().m_49966_());
        level.m_46597_(sapling.m_122012_().m_122012_().m_7494_(), Content.TAINT_STONE.get().m_49966_());
        assertFalse(TaintedTree.grow(level, sapling.m_122012_().m_122012_(), level.f_46441_));
    }
}
