/*
 * The work a golem's core gives it, within its range of home: harvest breaks ripe crops, gather
 * brings items home into the container behind its home, guard attacks monsters and butcher grown
 * animals; what lies beyond the range, or is unripe or young, is left alone.
 */
package me.evrimex.thaumacont.base.items;

import static org.junit.jupiter.api.Assertions.*;

import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.content.GolemConfiguration;
import me.evrimex.thaumacont.base.content.GolemCoreType;
import me.evrimex.thaumacont.base.content.GolemEntity;
import me.evrimex.thaumacont.base.content.GolemMaterial;
import me.evrimex.thaumacont.base.content.TCEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import org.junit.jupiter.api.Test;

class GolemWorkTest {
    /**
     * Each call asks the shared server for this level again, so every test here works in the same
     * world and must clean up the entities it leaves behind.
     */
    static ServerLevel level() { return BaseServer.server().m_129783_(); }

    /** A golem of the material with the core, at home on a stone floor at x..x+20. */
    static GolemEntity golem(int x, GolemMaterial material, GolemCoreType core) {
        ServerLevel level = level();
        // The floor runs from x-20 to x+20 at height 63, so both sides of home have ground for the
        // tests' targets.
        for (int dx = -20; dx <= 20; dx++) level.m_7731_(new BlockPos(x + dx, 63, 0), Blocks.f_50069_.m_49966_(), 3);
        GolemEntity golem = TCEntities.GOLEM.get().m_20615_(level);
        // The core and home are set on the golem's state before refreshConfiguration and before
        // the golem joins the level, so it is already configured on its first tick.
        GolemConfiguration configuration = new GolemConfiguration(material, false);
        configuration.installCore(core);
        golem.state().configure(configuration);
        golem.state().home(new BlockPos(x, 63, 0), Direction.UP);
        golem.refreshConfiguration();
        // The golem stands at the centre of its home block's top face: the home block is at height
        // 63, so its feet are at 64.
        golem.m_6034_(x + 0.5, 64, 0.5);
        level.m_7967_(golem);
        return golem;
    }

    static <T extends LivingEntity> T spawn(EntityType<T> type, double x) {
        T mob = type.m_20615_(level());
        // Mobs stand on the floor's row at z 0.5, so only their x sets their distance from a
        // golem's home.
        mob.m_6034_(x, 64, 0.5);
        level().m_7967_(mob);
        return mob;
    }

    @Test
    void aHarvestGolemBreaksRipeCropsInRangeOnly() {
        // The homes at 1300, 1400, 1500 and 1600 are 100 blocks apart, so the floors and work
        // areas of different tests never overlap.
        GolemEntity golem = golem(1300, GolemMaterial.WOOD, GolemCoreType.HARVEST);
        CropBlock crop = new CropBlock(BlockBehaviour.Properties.m_284310_());
        // The ripe crop is 4 blocks from home. The unripe one (age 3) is 3 blocks away, nearer
        // still, so it stays only because it is young. The far ripe one is 10 blocks away, beyond
        // the range.
        BlockPos ripe = new BlockPos(1304, 64, 0), young = new BlockPos(1303, 64, 0), far = new BlockPos(1310, 64, 0);
        level().m_7731_(ripe, crop.m_52289_(7), 3);
        level().m_7731_(young, crop.m_52289_(3), 3);
        level().m_7731_(far, crop.m_52289_(7), 3);
        // 300 ticks are fifteen seconds at twenty ticks a second.
        BaseServer.tick(300);
        assertTrue(level().m_8055_(ripe).m_60795_());
        assertSame(crop, level().m_8055_(young).m_60734_());
        assertSame(crop, level().m_8055_(far).m_60734_());
        // A squared distance under 4.0 means the golem is back within 2 blocks of home's centre.
        assertTrue(golem.m_20238_(net.minecraft.world.phys.Vec3.m_82512_(golem.state().home())) < 4.0, "at " + golem.m_20182_());
        golem.m_146870_();
    }

    @Test
    void aGatherGolemBringsItemsInRangeHomeIntoTheContainerBehindIt() {
        GolemEntity golem = golem(1400, GolemMaterial.WOOD, GolemCoreType.GATHER);
        // With the home facing up, the block behind it is the one below, at height 62.
        BlockPos chest = new BlockPos(1400, 62, 0);
        level().m_7731_(chest, Blocks.f_50087_.m_49966_(), 3);
        // The chest's block entity is added by hand, which gives the golem a container to put
        // items into.
        level().m_151523_(new ChestBlockEntity(null, chest, Blocks.f_50087_.m_49966_()) {});
        ItemEntity near = new ItemEntity(level(), 1404.5, 64, 0.5, new ItemStack(Items.f_42415_, 3), 0, 0, 0);
        // The near stack is 4.5 blocks from home and the far one is 12.5 blocks away; their counts
        // of 3 and 5 show which one reached the chest.
        ItemEntity far = new ItemEntity(level(), 1412.5, 64, 0.5, new ItemStack(Items.f_42415_, 5), 0, 0, 0);
        level().m_7967_(near);
        level().m_7967_(far);
        BaseServer.tick(400);
        Container box = (Container) level().m_7702_(chest);
        int stored = 0;
        for (int slot = 0; slot < box.m_6643_(); slot++) stored += box.m_8020_(slot).m_41613_();
        assertEquals(3, stored);
        // An empty cargo shows that the golem put everything it carried into the chest.
        assertTrue(golem.cargo().m_7983_());
        assertTrue(far.m_6084_());
        assertEquals(5, far.m_32055_().m_41613_());
        golem.m_146870_();
        far.m_146870_();
    }

    @Test
    void aGuardGolemKillsMonstersInRangeAndAButcherGrownAnimalsOnly() {
        GolemEntity guard = golem(1500, GolemMaterial.THAUMIUM, GolemCoreType.GUARD);
        // The zombie is 4.5 blocks from the guard's home and the other is 18.5 blocks away. The
        // cow is 3.5 blocks from the butcher's home and the calf is 2.5 blocks on the other side.
        LivingEntity zombie = spawn(EntityType.f_20501_, 1504.5), outside = spawn(EntityType.f_20501_, 1518.5);
        GolemEntity butcher = golem(1600, GolemMaterial.THAUMIUM, GolemCoreType.BUTCHER);
        Cow cow = spawn(EntityType.f_20557_, 1603.5), calf = spawn(EntityType.f_20557_, 1597.5);
        calf.m_6863_(true);
        BaseServer.tick(600);
        assertFalse(zombie.m_6084_());
        assertTrue(outside.m_6084_());
        assertFalse(cow.m_6084_());
        assertTrue(calf.m_6084_());
        // Only the survivors and the golems need removing, because the zombie and cow are already
        // dead.
        for (var entity : java.util.List.of(guard, butcher, outside, calf)) entity.m_146870_();
    }
}
