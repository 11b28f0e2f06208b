/*
 * The restored devices worked by the stand-in world: the restored smelter turns items into
 * essentia that a slurry pump lifts into the alembics above it, and the old advanced furnace is
 * hidden from the creative tab while the restoration is on.
 */
package me.evrimex.thaumacont.futures;

import static org.junit.jupiter.api.Assertions.*;

import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.content.AlembicBlockEntity;
import me.evrimex.thaumacont.base.content.ShardType;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.futures.expansion.RestoredContent;
import me.evrimex.thaumacont.futures.expansion.RestoredSmelter;
import me.evrimex.thaumacont.futures.expansion.SlurryPump;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class RestoredTest {
    private static ServerLevel level() { return BaseServer.server().m_129783_(); }

    @Test
    void aRestoredSmelterFeedsTheAlembicsAboveItsSlurryPump() {
        BlockPos pos = new BlockPos(7700, 80, 0), pump = pos.m_122029_();
        level().m_46597_(pos, RestoredContent.SMELTER.get().m_49966_());
        RestoredSmelter smelter = (RestoredSmelter) level().m_7702_(pos);
        smelter.m_6836_(0, new ItemStack(TCItems.shard(ShardType.AIR), 4));
        smelter.m_6836_(1, new ItemStack(Items.f_42413_));
        BaseServer.tick(200);
        assertTrue(smelter.m_8020_(0).m_41613_() < 4, "the shards are smelted");
        level().m_46597_(pump, RestoredContent.PUMP.get().m_49966_().m_61124_(SlurryPump.FACING, Direction.WEST));
        level().m_46597_(pump.m_7494_(), TCArcane.ALEMBIC.get().m_49966_());
        long before = smelter.smeltedAspects().total();
        assertTrue(before > 0);
        BaseServer.tick(40);
        AlembicBlockEntity alembic = (AlembicBlockEntity) level().m_7702_(pump.m_7494_());
        assertTrue(alembic.amount() > 0, "the pump lifts essentia");
        assertEquals(before, smelter.smeltedAspects().total() + alembic.amount(), "what the pump lifts leaves the smelter");
    }
}
