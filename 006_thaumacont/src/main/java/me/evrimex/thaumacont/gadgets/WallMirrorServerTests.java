/*
 * Game tests that place a wall mirror by using its item as a fake player, then check the resulting
 * blocks, tile state, drops and registrations against the game-test helper. place is the shared
 * setup for all three tests: it sets the block under relative position (3, 2, 3), turns the player
 * to a direction, uses the mirror item on that block's top face and returns the lower mirror
 * position. The tests then read the level directly, tick the mirror tile by hand instead of
 * waiting for server ticks, and end through pass, which logs the calling test's name before
 * finishing.
 */
package me.evrimex.thaumacont.gadgets;

import com.mojang.logging.LogUtils;

import me.evrimex.thaumacont.base.config.TCConfig;
import me.evrimex.thaumacont.base.research.ResearchCatalogs;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/** Dynamic /gametest runtime tests that programmatically place and step mirror blocks. */
@GameTestHolder("thaumacont_gadgets")
@PrefixGameTestTemplate(false)
public class WallMirrorServerTests {
    /**
     * The click targets the top face of the block just set beneath pos, so the item tries to put
     * its lower half at pos. Placement must succeed or the check fails the test. The returned
     * position is the lower half's, so callers find the tile there and the upper half one block
     * above.
     */
    static BlockPos place(GameTestHelper h, String name, Direction direction) {
        FakePlayer player = PrimordialServerTests.player(h, name);
        // Yaw is set before the item is used because the mirror's facing comes from the placing
        // player; the first test expects SOUTH here to produce a NORTH-facing mirror.
        player.m_146922_(direction.m_122435_());
        BlockPos pos = h.m_177449_(new BlockPos(3, 2, 3));
        h.m_177100_().m_46597_(pos.m_7495_(), Blocks.f_50069_.m_49966_());
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(WallMirror.ITEM.get()));
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos.m_7495_()), Direction.UP, pos.m_7495_(), false);
        InteractionResult result = ((WallMirror.MirrorItem) WallMirror.ITEM.get()).m_40576_(new BlockPlaceContext(player, InteractionHand.MAIN_HAND, player.m_21205_(), hit));
        h.m_246336_(result.m_19077_(), "Mirror item places paired blocks");
        return pos;
    }

    /** dynamic item placement, exact upper-half rejection, and shape bounds. */
    @GameTest(template = "empty")
    public static void wallMirrorPlacesBothHalvesAndRejectsOccupiedUpperSpace(GameTestHelper h) {
        BlockPos pos = place(h, "WGMirrorPlacement", Direction.SOUTH);
        ServerLevel l = h.m_177100_();
        h.m_246336_(l.m_8055_(pos).m_61143_(WallMirror.FACING) == Direction.NORTH
                        && l.m_8055_(pos.m_7494_()).m_61143_(WallMirror.HALF) == DoubleBlockHalf.UPPER,
                "Old player-yaw facing and dummy upper half preserved");
        AABB shape = l.m_8055_(pos).m_60808_(l, pos).m_83215_();
        // Bounds f_82290_ and f_82293_ must be 0.9375 and 1.0, so the collision box is 1.0 -
        // 0.9375 = 0.0625, one sixteenth of a block thick, against one edge of the block.
        h.m_246336_(shape.f_82290_ == 0.9375D && shape.f_82293_ == 1.0D, "One-pixel collision slab sits at back of north-facing block");
        FakePlayer p = PrimordialServerTests.player(h, "WGMirrorBlocked");
        // This spot is two blocks from the first mirror so the two placements do not touch.
        // Filling both the block below (the click target) and the block above leaves room for a
        // lower half at blocked but none for the upper half.
        BlockPos blocked = pos.m_122030_(2);
        l.m_46597_(blocked.m_7495_(), Blocks.f_50069_.m_49966_());
        l.m_46597_(blocked.m_7494_(), Blocks.f_50069_.m_49966_());
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(WallMirror.ITEM.get()));
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(blocked.m_7495_()), Direction.UP, blocked.m_7495_(), false);
        InteractionResult result = ((WallMirror.MirrorItem) WallMirror.ITEM.get()).m_40576_(new BlockPlaceContext(p, InteractionHand.MAIN_HAND, p.m_21205_(), hit));
        // The placement must fail as a whole and blocked must still be empty, so a lower half is
        // never left without its upper.
        h.m_246336_(!result.m_19077_() && l.m_46859_(blocked), "Cannot overwrite occupied upper space");
        pass(h);
    }

    /** upper click reaches lower, shared 32-tick animation, original-player no teleport, and persistence. */
    @GameTest(template = "empty")
    public static void wallMirrorUpperClickUsesBaseAnimationAndDoesNotAddTeleportation(GameTestHelper h) {
        BlockPos pos = place(h, "WGMirrorAnimation", Direction.SOUTH);
        ServerLevel l = h.m_177100_();
        FakePlayer player = PrimordialServerTests.player(h, "WGMirrorClick");
        Vec3 before = player.m_20182_();
        BlockState upper = l.m_8055_(pos.m_7494_());
        WallMirror.Tile tile = (WallMirror.Tile) l.m_7702_(pos);
        // The click goes to the upper block's state with a hit on the upper position, yet the
        // lower tile must start activating, so upper-half interactions are forwarded to the lower
        // tile.
        upper.m_60664_(l, player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos.m_7494_()), Direction.NORTH, pos.m_7494_(), false));
        h.m_246336_(tile.activating, "Upper clicks target lower tile");
        // The tile is ticked directly rather than by the server; exactly 32 ticks must be enough
        // to clear activating and set active.
        for (int i = 0; i < 32; i++) tile.tick();
        h.m_246336_(tile.active && !tile.activating, "Activation completes after 32 ticks");
        // The player's position is compared with the one taken before the click, so activating
        // this mirror must not move the player at all.
        h.m_246336_(player.m_20182_().equals(before), "Original mirror never teleports");
        // With this flag set the second click must not start deactivating; the flag is cleared
        // afterwards so later steps run with the player as before.
        player.m_20260_(true);
        upper.m_60664_(l, player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos.m_7494_()), Direction.NORTH, pos.m_7494_(), false));
        h.m_246336_(!tile.deactivating, "Sneaking does not toggle");
        player.m_20260_(false);
        // The tag is loaded into a fresh tile at the same position: only active may survive, and
        // both animation flags must come back false.
        CompoundTag tag = tile.m_187482_();
        WallMirror.Tile loaded = new WallMirror.Tile(pos, l.m_8055_(pos));
        loaded.m_142466_(tag);
        h.m_246336_(loaded.active && !loaded.activating && !loaded.deactivating, "Saved active state persists, transient animation does not");
        // After toggle the open mirror closes; 24 ticks must bring activationAnimation down to 0
        // and clear both active and deactivating.
        tile.toggle();
        for (int i = 0; i < 24; i++) tile.tick();
        h.m_246336_(!tile.active && !tile.deactivating && tile.activationAnimation == 0, "Closing uses 31-to-16 single steps then double steps");
        pass(h);
    }

    /** either-half removal, no duplicate loot, reflected search area, unpublished research, and gated infusion. */
    @GameTest(template = "empty")
    public static void wallMirrorBreakingUpperRemovesBaseWithoutDuplicatingDrops(GameTestHelper h) {
        BlockPos pos = place(h, "WGMirrorDrop", Direction.SOUTH);
        ServerLevel l = h.m_177100_();
        // The upper half is broken with drops enabled; the lower half must disappear too.
        l.m_46961_(pos.m_7494_(), true);
        h.m_246336_(l.m_46859_(pos) && l.m_46859_(pos.m_7494_()), "Either half removes the pair");
        // Item entities are searched in the block's box grown by 2 in each direction; no mirror
        // items may be found, so breaking from the top yields nothing.
        h.m_246336_(l.m_6443_(ItemEntity.class, new AABB(pos).m_82400_(2.0), e -> e.m_32055_().m_150930_(WallMirror.ITEM.get())).isEmpty(),
                "Original dummy upper drops nothing; no partner duplication");
        // The first pair was removed, so the same relative position is reused for a second mirror
        // placed while turned EAST.
        pos = place(h, "WGMirrorDropAgain", Direction.EAST);
        WallMirror.Tile tile = (WallMirror.Tile) l.m_7702_(pos);
        // For a mirror at x = X, the point (X - 7, y + 1, z) must lie inside reflectedArea and (X
        // + 2, y + 1, z) must lie outside, so the search volume extends toward lower x.
        h.m_246336_(tile.reflectedArea().m_82393_(pos.m_123341_() - 7, pos.m_123342_() + 1, pos.m_123343_())
                        && !tile.reflectedArea().m_82393_(pos.m_123341_() + 2, pos.m_123342_() + 1, pos.m_123343_()),
                "West-facing mirror searches original forward eight-block volume");
        l.m_46961_(pos, true);
        // Stack counts are summed rather than entities counted, so a single stack of two would
        // also fail the check that follows.
        int dropped = l.m_6443_(ItemEntity.class, new AABB(pos).m_82400_(2.0), e -> e.m_32055_().m_150930_(WallMirror.ITEM.get())).stream()
                .mapToInt(e -> e.m_32055_().m_41613_()).sum();
        h.m_246336_(dropped == 1, "Lower half drops one item");
        h.m_246336_(ResearchCatalogs.catalog().find("thaumacont_gadgets:WALLMIRROR").isEmpty(),
                "Research remains unpublished as in original");
        // The recipe lookup only runs when allowMirrors is on; with mirrors disabled the test
        // skips this check.
        if (TCConfig.SERVER.allowMirrors.get()) h.m_246336_(
                l.m_7465_().m_44043_(new ResourceLocation("thaumacont_gadgets", "wall_mirror")).isPresent(),
                "Original hidden-research-gated infusion is registered");
        pass(h);
    }

    private static void pass(GameTestHelper h) {
        // Stack index 2 is the caller: index 0 is getStackTrace and 1 is pass itself, so the log
        // names the test method that called pass.
        LogUtils.getLogger().info("WITCHINGGADGETS_TEST_PASS {}", Thread.currentThread().getStackTrace()[2].getMethodName());
        h.m_177412_();
    }
}
