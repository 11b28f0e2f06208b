/*
 * The world's runtimes as the server runs them: a broken crucible's aspects spill as flux that settles, tick by
 * tick, as goo on the ground (gas where no ground is near); an open eldritch portal takes a player, with their
 * following trunk, to the outer lands' maze, whose rooms are built around them, and back; an eldritch obelisk
 * found when its chunk loads troubles players near it and is forgotten once gone; a chunk saved before the mod
 * is queued for aura nodes; a traveling trunk, set down from its item, belongs to its user and opens its menu to
 * them alone; a rune trap strikes what comes near it but spares cultists and guardians.
 */
package me.evrimex.thaumacont.base.world;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.content.ChunkRegeneration;
import me.evrimex.thaumacont.base.content.EldritchGuardianEntity;
import me.evrimex.thaumacont.base.content.EldritchMazeRuntime;
import me.evrimex.thaumacont.base.content.FluxSpills;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCEldritch;
import me.evrimex.thaumacont.base.content.TCEntities;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.TempleAura;
import me.evrimex.thaumacont.base.content.TravelingTrunkEntity;
import me.evrimex.thaumacont.base.content.TravelingTrunkMenu;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.PlayerKnowledge.WarpKind;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkDataEvent;
import net.minecraftforge.event.level.ChunkEvent;
import org.junit.jupiter.api.Test;

/**
 * The tests share one running server, so each uses its own far-apart spots. Players leave at the
 * end, and the tests that spawn trunks, guardians or mobs clear them again.
 */
class WorldRuntimesTest {
    /**
     * Counts matching blocks in a cube of side 2 * radius + 1 around the centre. Radius 3 checks 7
     * * 7 * 7 = 343 positions.
     */
    static long count(ServerLevel level, BlockPos center, int radius, Block block) {
        long count = 0;
        for (BlockPos p : BlockPos.m_121940_(center.m_7918_(-radius, -radius, -radius), center.m_7918_(radius, radius, radius))) if (level.m_8055_(p).m_60713_(block)) count++;
        return count;
    }

    @Test
    void aBrokenCruciblesAspectsSettleAsFluxGooAndGasWhereNoGroundIs() {
        ServerPlayer player = BaseServer.join("Spiller");
        ServerLevel level = player.m_284548_();
        BlockPos pos = new BlockPos(900, 64, 40);
        // A block goes under the crucible first, then the crucible on top of it.
        level.m_7731_(pos.m_7495_(), Blocks.f_50083_.m_49966_(), 3);
        level.m_7731_(pos, TCArcane.CRUCIBLE.get().m_49966_(), 3);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42447_));
        level.m_8055_(pos).m_60664_(level, player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        // 160 ticks pass after the use before anything is dropped in.
        BaseServer.tick(160);
        ItemEntity star = player.m_36176_(new ItemStack(Items.f_42276_), true);
        // The dropped stack is moved to the crucible's centre, 0.3 above its floor. One tick later
        // the entity must be gone, taken by the crucible.
        star.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.3, pos.m_123343_() + 0.5);
        BaseServer.tick(1);
        assertTrue(star.m_213877_());

        var crucible = (me.evrimex.thaumacont.base.content.CrucibleBlockEntity) level.m_7702_(pos);
        // The crucible's total aspect count is what spills. It must be above zero, so the dropped
        // item must have turned into aspects.
        long lost = crucible.contents().total();
        assertTrue(lost > 0);
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        // Replacing the crucible with air queues exactly that total as pending flux in this level.
        assertEquals(lost, FluxSpills.pending(level));
        // Allows up to ten ticks per unit plus a margin of 20. With a total of 4, for example, 60
        // ticks must empty the queue and leave goo within 3 blocks.
        BaseServer.tick((int) lost * 10 + 20);
        assertEquals(0, FluxSpills.pending(level));
        assertTrue(count(level, pos, 3, TCArcane.FLUX_GOO.get()) > 0);

        // y 200 lies far above the ground at 64. One unit spilled there must become gas within 20
        // ticks, with no goo.
        BlockPos air = new BlockPos(900, 200, 40);
        FluxSpills.spill(level, air, 1);
        BaseServer.tick(20);
        assertEquals(0, count(level, air, 3, TCArcane.FLUX_GOO.get()));
        assertTrue(count(level, air, 3, TCArcane.FLUX_GAS.get()) > 0);
        Host.leave(player);
    }

    /** The player steps into the portal at this spot once it has opened; returns the level they are in afterwards. */
    static ServerLevel step(ServerPlayer player, BlockPos portal) {
        ServerLevel level = player.m_284548_();
        level.m_8055_(portal).m_60682_(level, portal, player);
        return player.m_284548_();
    }

    @Test
    void anOpenPortalLeadsIntoABuiltMazeAndBack() {
        ServerPlayer player = BaseServer.join("Traveller");
        ServerLevel overworld = player.m_284548_();
        ServerLevel outer = overworld.m_7654_().m_129880_(TCEldritch.OUTER_LANDS);
        assertNotNull(outer, "the outer lands level");
        // The player stands two blocks west of the portal, and the trunk is placed two blocks
        // south of the player, well within the 8-block search used after the trip.
        player.m_6034_(1000.5, 64, 1000.5);
        BlockPos portal = new BlockPos(1002, 64, 1000);
        overworld.m_7731_(portal, TCEldritch.PORTAL.get().m_49966_(), 3);
        // A freshly placed portal refuses at once. After 31 ticks it must take the player.
        assertSame(overworld, step(player, portal), "a closed portal takes nobody");
        TravelingTrunkEntity trunk = TCEntities.TRAVELING_TRUNK.get().m_20615_(overworld);
        trunk.owner(player.m_20148_());
        trunk.m_6034_(1000.5, 64, 1002.5);
        overworld.m_7967_(trunk);
        BaseServer.tick(31);
        assertSame(outer, step(player, portal));
        // The owned trunk must be gone from the overworld, and exactly one trunk must stand within
        // 8 blocks of the player in the outer lands.
        assertTrue(trunk.m_213877_(), "the trunk left with its owner");
        assertEquals(1, outer.m_45976_(TravelingTrunkEntity.class, player.m_20191_().m_82400_(8)).size());
        BlockPos feet = player.m_20183_();
        assertEquals(EldritchMazeRuntime.FLOOR + 1, feet.m_123342_());
        assertTrue(outer.m_8055_(feet.m_7495_()).m_60713_(TCEldritch.ROCK.get()));
        // Clearing the low four bits rounds down to the chunk's corner, and + 8 gives its middle.
        // Feet at x 37 give 40; feet at x -5 give -16 + 8 = -8.
        BlockPos back = new BlockPos((feet.m_123341_() & ~15) + 8, EldritchMazeRuntime.FLOOR + 1, (feet.m_123343_() & ~15) + 8);
        assertTrue(outer.m_8055_(back).m_60713_(TCEldritch.PORTAL.get()));
        BaseServer.tick(40);
        long floors = 0;
        // Samples a 7-by-7 grid 16 blocks apart, one point per chunk within three chunks, just
        // under the floor. More than one rock hit means rooms beyond the player's own were built.
        for (int dx = -3; dx <= 3; dx++) for (int dz = -3; dz <= 3; dz++)
            if (outer.m_8055_(feet.m_7918_(dx * 16, -1, dz * 16)).m_60713_(TCEldritch.ROCK.get())) floors++;
        assertTrue(floors > 1, "rooms built " + floors);
        // About 40 ticks after arriving, the return portal still refuses. After 70 more, past 100
        // ticks in all, it takes the player back.
        assertSame(outer, step(player, back), "no second trip within 100 ticks");
        BaseServer.tick(70);
        assertSame(overworld, step(player, back));
        // The player comes back to x 1000, where they stood before the trip.
        assertEquals(1000, player.m_146903_());
        overworld.m_45976_(TravelingTrunkEntity.class, player.m_20191_().m_82400_(8)).forEach(TravelingTrunkEntity::m_146870_);
        Host.leave(player);
    }

    @Test
    void anObeliskFoundOnChunkLoadWarpsNearPlayersUntilItIsGone() {
        ServerPlayer player = BaseServer.join("Pilgrim");
        ServerLevel level = player.m_284548_();
        // The obelisk stands three blocks east of the player.
        player.m_6034_(1200.5, 64, 1200.5);
        BlockPos obelisk = new BlockPos(1203, 64, 1200);
        level.m_7731_(obelisk, TCEldritch.OBELISK.get().m_49966_(), 3);
        int known = TempleAura.tracked();
        // The obelisk was placed after its chunk had loaded, so a load event posted by hand is
        // what lets the tracker find it. The tracked count must rise by exactly one.
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(level.m_46745_(obelisk), level, false));
        assertEquals(known + 1, TempleAura.tracked());
        // After 2000 ticks the nearby player must have temporary warp, and at least one guardian
        // must stand within 200 blocks of the obelisk.
        BaseServer.tick(2000);
        int warp = KnowledgeSavedData.get(level.m_7654_()).snapshot(player.m_20148_()).orElseThrow().warp(WarpKind.TEMPORARY);
        long guardians = level.m_45976_(EldritchGuardianEntity.class, new AABB(obelisk).m_82400_(200)).size();
        assertTrue(warp > 0, "warp " + warp);
        assertTrue(guardians >= 1, "guardians " + guardians);
        level.m_45976_(EldritchGuardianEntity.class, new AABB(obelisk).m_82400_(200)).forEach(EldritchGuardianEntity::m_146870_);
        // Once the obelisk is replaced with air, the tracker must drop it within 100 ticks and
        // return to the count read before.
        level.m_7731_(obelisk, Blocks.f_50016_.m_49966_(), 3);
        BaseServer.tick(100);
        assertEquals(known, TempleAura.tracked());
        Host.leave(player);
    }

    @Test
    void chunksSavedBeforeTheModAreQueuedOnceAndMarkedOnSave() {
        ServerLevel level = BaseServer.server().m_129783_();
        var chunk = level.m_6325_(90, 90);
        int queued = ChunkRegeneration.queued();
        CompoundTag marked = new CompoundTag();
        // Saving writes the mod's marker into the empty tag. Loading that same tag must queue
        // nothing.
        MinecraftForge.EVENT_BUS.post(new ChunkDataEvent.Save(chunk, level, marked));
        MinecraftForge.EVENT_BUS.post(new ChunkDataEvent.Load(chunk, level, marked));
        assertEquals(queued, ChunkRegeneration.queued());
        // A blank tag carries no marker, so loading it queues the chunk exactly once. One tick
        // then empties the queue.
        MinecraftForge.EVENT_BUS.post(new ChunkDataEvent.Load(chunk, level, new CompoundTag()));
        assertEquals(queued + 1, ChunkRegeneration.queued());
        BaseServer.tick(1);
        assertEquals(0, ChunkRegeneration.queued());
    }

    @Test
    void aTrunkPlacedFromItsItemOpensItsMenuToItsOwnerAloneAndKeepsWhatIsPutIn() {
        ServerLevel level = BaseServer.server().m_129783_();
        ServerPlayer owner = BaseServer.join("Packer"), stranger = BaseServer.join("Stranger");
        // The floor block lies two east of the owner and one below their feet, so the trunk is set
        // on its top face.
        BlockPos floor = owner.m_20183_().m_7918_(2, -1, 0);
        level.m_7731_(floor, Blocks.f_50069_.m_49966_(), 3);
        ItemStack item = new ItemStack(TCItems.TRAVELING_TRUNK.get());
        owner.m_21008_(InteractionHand.MAIN_HAND, item);
        // Using the item there returns CONSUME and empties the one-item stack. The new trunk is
        // found in the block above the floor.
        assertEquals(InteractionResult.CONSUME, item.m_41661_(new UseOnContext(owner, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(floor), Direction.UP, floor, false))));
        assertTrue(item.m_41619_());
        TravelingTrunkEntity trunk = level.m_45976_(TravelingTrunkEntity.class, new AABB(floor.m_7494_())).get(0);
        assertEquals(owner.m_20148_(), trunk.m_21805_());
        assertTrue(trunk.m_6071_(owner, InteractionHand.MAIN_HAND).m_19077_());
        TravelingTrunkMenu menu = assertInstanceOf(TravelingTrunkMenu.class, owner.f_36096_);
        owner.m_150109_().m_6836_(0, new ItemStack(Items.f_42329_, 5));
        // A swap click with button 0 on menu slot 4 must move the 5 items from the owner's
        // inventory slot 0 into trunk slot 4.
        menu.m_150399_(4, 0, ClickType.SWAP, owner);
        assertEquals(5, trunk.inventory().m_8020_(4).m_41613_());
        owner.m_6915_();
        // After the owner closes the menu, the stranger's interaction returns PASS and opens
        // nothing.
        assertEquals(InteractionResult.PASS, trunk.m_6071_(stranger, InteractionHand.MAIN_HAND));
        trunk.m_146870_();
        Host.leave(owner);
        Host.leave(stranger);
    }

    @Test
    void aRuneTrapStrikesWhatComesNearButSparesCultistsAndGuardians() {
        ServerLevel level = BaseServer.server().m_129783_();
        BlockPos trap = new BlockPos(1300, 64, 1300);
        level.m_7731_(trap, TCEldritch.TRAP.get().m_49966_(), 3);
        var knight = TCEntities.CULTIST_KNIGHT.get().m_20615_(level);
        var guardian = TCEntities.ELDRITCH_GUARDIAN.get().m_20615_(level);
        // The knight stands one block east of the trap and the guardian one block west. Both must
        // keep full health after 3 ticks.
        knight.m_6034_(1301.5, 64, 1300.5);
        guardian.m_6034_(1299.5, 64, 1300.5);
        level.m_7967_(knight);
        level.m_7967_(guardian);
        BaseServer.tick(3);
        assertEquals(knight.m_21233_(), knight.m_21223_());
        assertEquals(guardian.m_21233_(), guardian.m_21223_());
        var zombie = TCEntities.BRAINY_ZOMBIE.get().m_20615_(level);
        // The zombie stands one block south. Within 3 ticks it must lose health while the knight
        // stays at full.
        zombie.m_6034_(1300.5, 64, 1301.5);
        level.m_7967_(zombie);
        BaseServer.tick(3);
        assertTrue(zombie.m_21223_() < zombie.m_21233_());
        assertEquals(knight.m_21233_(), knight.m_21223_());
        // Clears every mob within 4 blocks of the trap.
        level.m_45976_(net.minecraft.world.entity.Mob.class, new AABB(trap).m_82400_(4)).forEach(net.minecraft.world.entity.Entity::m_146870_);
    }
}
