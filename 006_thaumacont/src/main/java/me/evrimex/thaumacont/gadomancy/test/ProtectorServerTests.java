/*
 * Server-side game tests for the block protector. The first puts an essentia jar, filled with the
 * protector's own filter aspect, under the protector and another block beside it, then after a
 * delay checks draining, range growth, comparator and light output, and save and load. The second
 * forces a range of 3 through an edited saved tag and registers the tile with ProtectorEvents. It
 * then posts Forge events, resets a creeper fuse and triggers an explosion to check each
 * protection, confirms another dimension is unaffected, and removes the block last so the
 * unregister check runs after everything else.
 */
package me.evrimex.thaumacont.gadomancy.test;

import me.evrimex.thaumacont.base.content.EssentiaJarBlockEntity;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.gadomancy.Gadomancy;
import me.evrimex.thaumacont.gadomancy.automation.BlockProtectorEntity;
import me.evrimex.thaumacont.gadomancy.automation.ProtectorEvents;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/** Server-side lifecycle, range, filtering, saturation, and protection tests. */
@GameTestHolder("thaumacont_gadomancy")
@PrefixGameTestTemplate(false)
public class ProtectorServerTests {
    /**
     * The jar is filled with 64 units of the aspect returned by order(), so the test exercises the
     * protector's own fixed filter.
     */
    @GameTest(templateNamespace = "thaumacont_gadomancy", template = "test_empty", timeoutTicks = 80)
    public static void fillsFromBelowAndExpandsWithRedstone(GameTestHelper test) {
        var level = test.m_177100_();
        BlockPos pos = test.m_177449_(new BlockPos(3, 3, 3));
        level.m_46597_(pos, Gadomancy.PROTECTOR.get().m_49966_());
        BlockProtectorEntity tile = (BlockProtectorEntity) level.m_7702_(pos);
        level.m_46597_(pos.m_7495_(), TCArcane.ESSENTIA_JAR.get().m_49966_());
        EssentiaJarBlockEntity source = (EssentiaJarBlockEntity) level.m_7702_(pos.m_7495_());
        source.addToContainer(tile.order(), 64);
        level.m_46597_(pos.m_122029_(), Blocks.f_50330_.m_49966_());

        // These static properties hold before any ticks: 8-unit capacity, suction of 128, input
        // from DOWN but not UP, and no output downward.
        test.m_246336_(tile.capacity() == 8 && tile.minimumSuction() == 128 && !tile.canOutput(Direction.DOWN)
            && tile.canInput(Direction.DOWN) && !tile.canInput(Direction.UP), "8-unit filtered input-only reservoir below");
        // After 18 ticks the jar must have lost some essentia, the protector must hold some, and
        // range must have reached 1.
        test.m_177306_(18L, () -> {
            test.m_246336_(source.amount() < 64 && tile.amount() > 0 && tile.range() == 1,
                "Actual pipe source drained and first growth step completed");
            // At range 1 the comparator signal and the light emission both equal 1, which shows
            // that both are derived from range.
            test.m_246336_(tile.m_58900_().m_60734_().m_6782_(tile.m_58900_(), level, pos) == 1
                && tile.m_58900_().getLightEmission(level, pos) == 1, "Range drives comparator and light");
            CompoundTag saved = tile.m_187482_();
            BlockProtectorEntity copy = new BlockProtectorEntity(pos, tile.m_58900_());
            copy.m_142466_(saved);
            // The filter of the copy must equal order(), so loading restores the fixed filter
            // rather than leaving it unset.
            test.m_246336_(copy.range() == tile.range() && copy.amount() == tile.amount() && copy.filter().equals(tile.order()),
                "Save retains range/saturation/storage and restores fixed filter");
            test.m_177412_();
        });
    }

    @GameTest(templateNamespace = "thaumacont_gadomancy", template = "test_empty")
    public static void protectsMobsExplosionsAndOnlyItsOwnDimension(GameTestHelper test) {
        var level = test.m_177100_();
        BlockPos pos = test.m_177449_(new BlockPos(3, 3, 3));
        level.m_46597_(pos, Gadomancy.PROTECTOR.get().m_49966_());
        BlockProtectorEntity tile = (BlockProtectorEntity) level.m_7702_(pos);
        CompoundTag tag = tile.m_187482_();
        // Writing ProtectRange into a saved tag and loading it back sets range 3 without waiting
        // for essentia growth.
        tag.m_128405_("ProtectRange", 3);
        tile.m_142466_(tag);
        // Registration must come before the events are posted, otherwise no handler would see this
        // tile.
        ProtectorEvents.register(tile);

        EnderMan enderman = EntityType.f_20566_.m_20615_(level);
        // One block off along x keeps the enderman inside the forced range of 3.
        enderman.m_6034_(pos.m_123341_() + 1, pos.m_123342_(), pos.m_123343_());
        var griefing = new net.minecraftforge.event.entity.EntityMobGriefingEvent(enderman);
        MinecraftForge.EVENT_BUS.post(griefing);
        test.m_246336_(griefing.getResult() == net.minecraftforge.eventbus.api.Event.Result.DENY, "Protected mob griefing denied");
        var teleport = new net.minecraftforge.event.entity.EntityTeleportEvent.EnderEntity(enderman, 1, 2, 3);
        MinecraftForge.EVENT_BUS.post(teleport);
        test.m_246336_(teleport.isCanceled(), "Enderman teleport inhibited");

        // The other level is looked up by key, and protectedAt with the same coordinates must be
        // false there. The null guard fails the check instead of throwing if that level is absent.
        ServerLevel other = level.m_7654_().m_129880_(net.minecraft.world.level.Level.f_46429_);
        test.m_246336_(other != null && !ProtectorEvents.protectedAt(other, pos.m_252807_()),
            "Protection cannot leak into another dimension");

        Creeper creeper = EntityType.f_20558_.m_20615_(level);
        creeper.m_146884_(pos.m_252807_());
        // The creeper fuse counter is private, so it is set and read through reflection.
        var fuseField = ObfuscationReflectionHelper.findField(Creeper.class, "f_32270_");
        try {
            // The fuse is set to 20 so that reading 0 afterwards shows resetFuse changed it.
            fuseField.setInt(creeper, 20);
            ProtectorEvents.resetFuse(creeper);
            test.m_246336_(fuseField.getInt(creeper) == 0, "Actual creeper fuse field reset");
        } catch (IllegalAccessException error) { throw new RuntimeException(error); }

        BlockPos retained = pos.m_122012_();
        level.m_46597_(retained, Blocks.f_50058_.m_49966_());
        // An explosion of power 2.0 at the protector's block centre must leave the adjacent block
        // in place.
        level.m_254849_(null, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 2.0F, net.minecraft.world.level.Level.ExplosionInteraction.TNT);
        test.m_246336_(level.m_8055_(retained).m_60713_(Blocks.f_50058_),
            "Protected explosion retains block while normal explosion processing runs");

        // Removing the protector block must drop its registration, so protectedAt at the same spot
        // turns false.
        level.m_7471_(pos, false);
        test.m_246336_(!ProtectorEvents.protectedAt(level, pos.m_252807_()), "Unloaded machine unregisters protection");
        test.m_177412_();
    }
}
