/*
 * Game tests for the warding focus on a casting wand, run through a fake player. The first test
 * places a block and uses the wand three times against the same position. It checks that a
 * WardedBlockEntity appears, that an immediate repeat neither removes it nor costs anything, and
 * that a later use removes it for free once 500 ms of wall-clock time have passed. The second test
 * builds cores with ARCHITECT and zero to three ENLARGE upgrades. It checks area limits, the
 * all/x/z/y cycle driven by WandAreaPacket, and clamping of bad NBT. Both tests use the wand
 * helper to equip the player.
 */
package me.evrimex.thaumacont.base.content;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import me.evrimex.thaumacont.base.ThaumaContinuum;
import me.evrimex.thaumacont.base.network.WandAreaPacket;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("thaumacontinuum")
@PrefixGameTestTemplate(false)
public class WardingSettingsServerTests {
    /**
     * Creates a greatwood/gold wand and attaches the given core with WandFocusItem.attach. It
     * passes the wand to m_21008_ with MAIN_HAND and returns it, so the tests can inspect and edit
     * the stack afterwards.
     */
    private static ItemStack wand(FakePlayer player, ItemStack core) {
        ItemStack wand = ((CastingWandItem) TCItems.CASTING_WAND.get())
                .create(WandParts.Rod.GREATWOOD, WandParts.Cap.GOLD, false, true);
        WandFocusItem.attach(wand, core);
        player.m_21008_(InteractionHand.MAIN_HAND, wand);
        return wand;
    }

    @GameTest(template = "wand_test_empty", timeoutTicks = 100)
    public static void wardingActualWandRayCastHonorsPositionDelayAndExpires(GameTestHelper test) {
        ServerLevel level = test.m_177100_();
        BlockPos pos = test.m_177449_(new BlockPos(4, 20, 4));
        BlockState previous = level.m_8055_(pos);
        FakePlayer player = new FakePlayer(level,
                new GameProfile(UUID.randomUUID(), "WardRay"));
        CastingWandItem item = (CastingWandItem) TCItems.CASTING_WAND.get();
        ItemStack stack = wand(player, new ItemStack((ItemLike) TCItems.WARDING_FOCUS.get()));
        // Puts the player at the centre of the target column, two blocks short of it on z, with
        // zero angles. The y value subtracts m_20192_ so the wand's ray is aimed at pos rather
        // than above it.
        player.m_7678_(pos.m_123341_() + 0.5,
                pos.m_123342_() + 0.5 - player.m_20192_(),
                pos.m_123343_() - 2.0, 0F, 0F);
        try {
            level.m_7731_(pos, Blocks.f_50069_.m_49966_(), 2);
            item.m_7203_(level, player, InteractionHand.MAIN_HAND);
            test.m_246336_(level.m_7702_(pos) instanceof WardedBlockEntity,
                    "Real wand ray hits and protects source");
            BlockEntity ward = level.m_7702_(pos);
            // Copy taken after the first, paid cast. Later comparisons against it with m_41728_
            // show that the repeat and restoring casts left the stack unchanged, so nothing more
            // was charged.
            ItemStack paid = stack.m_41777_();
            // The expiry wait uses real time, not ticks, so the 100-tick timeout is the upper
            // limit on how long it may take.
            long start = System.currentTimeMillis();
            item.m_7203_(level, player, InteractionHand.MAIN_HAND);
            test.m_246336_(level.m_7702_(pos) == ward
                            && ItemStack.m_41728_(stack, paid),
                    "Immediate same-position cast cannot undo protection or debit again");
            // A one-element array lets the lambda reschedule itself. Before 500 ms have passed,
            // each run asks m_177306_ for another run one tick later and returns.
            Runnable[] verify = new Runnable[1];
            verify[0] = () -> {
                if (System.currentTimeMillis() - start < 500L) {
                    test.m_177306_(1L, () -> verify[0].run());
                    return;
                }
                try {
                    item.m_7203_(level, player, InteractionHand.MAIN_HAND);
                    test.m_246336_(level.m_8055_(pos).m_60713_(Blocks.f_50069_)
                                    && level.m_7702_(pos) == null
                                    && ItemStack.m_41728_(stack, paid),
                            "Same actual ray restores freely after real delay");
                    ThaumaContinuum.LOGGER.info("PASS wardingActualWandRayCastHonorsPositionDelayAndExpires: actual wand use/ray, immediate suppression, natural 500ms expiry and free restoration");
                    test.m_177412_();
                } finally {
                    level.m_7731_(pos, previous, 2);
                    WandCooldowns.clear(player);
                }
            };
            test.m_177306_(1L, verify[0]);
        } catch (Throwable failure) {
            level.m_7731_(pos, previous, 2);
            WandCooldowns.clear(player);
            throw failure;
        }
    }

    @GameTest(template = "wand_test_empty")
    public static void wardingUpgradeRangesAndAreaPacketCycleMatchLegacy(GameTestHelper test) {
        WardingFocusItem focus = (WardingFocusItem) TCItems.WARDING_FOCUS.get();
        FakePlayer player = new FakePlayer(test.m_177100_(),
                new GameProfile(UUID.randomUUID(), "WardSettings"));
        ItemStack plain = new ItemStack(focus);
        ItemStack untouched = wand(player, plain);
        ItemStack before = untouched.m_41777_();
        new WandAreaPacket(InteractionHand.MAIN_HAND).handle(player);
        test.m_246336_(ItemStack.m_41728_(untouched, before),
                "No architect means G cannot mutate wand");
        test.m_246336_(!focus.canApplyUpgrade(plain, player, FocusUpgrade.ENLARGE, 3),
                "Enlarge requires architect");
        // enlarged runs 0..3, so maximum is 3..6. Each ENLARGE is applied at the next level: 3,
        // then 4, then 5.
        for (int enlarged = 0; enlarged <= 3; enlarged++) {
            ItemStack core = new ItemStack(focus);
            focus.applyUpgrade(core, FocusUpgrade.ARCHITECT, 2);
            for (int i = 0; i < enlarged; i++)
                focus.applyUpgrade(core, FocusUpgrade.ENLARGE, 3 + i);
            ItemStack stack = wand(player, core);
            int maximum = 3 + enlarged;
            test.m_246336_(focus.maximumArea(core) == maximum
                            && focus.canApplyUpgrade(core, player, FocusUpgrade.ENLARGE, 3),
                    "Architect with up to three enlargements");
            for (char axis : new char[] {'x', 'y', 'z'})
                test.m_246336_(focus.area(stack, axis) == maximum,
                        "Missing area defaults to maximum");
            WandAreaPacket packet = new WandAreaPacket(InteractionHand.MAIN_HAND);
            // Each pass resets all axes to maximum with m_20260_(false) and handles the packet. It
            // expects dimension d to wrap its axes to zero: 0 means all, 1 x, 2 z, 3 y. The same
            // packet with m_20260_(true) then advances the dimension, so four passes return it to
            // 0.
            for (int dimension = 0; dimension < 4; dimension++) {
                player.m_20260_(false);
                for (char axis : new char[] {'x', 'y', 'z'})
                    stack.m_41784_().m_128405_("area" + axis, maximum);
                test.m_246336_(focus.dimension(stack) == dimension, "Shift G cycles all/x/z/y");
                packet.handle(player);
                for (char axis : new char[] {'x', 'y', 'z'}) {
                    boolean changed = dimension == 0
                            || dimension == 1 && axis == 'x'
                            || dimension == 2 && axis == 'z'
                            || dimension == 3 && axis == 'y';
                    test.m_246336_(focus.area(stack, axis) == (changed ? 0 : maximum),
                            "Only selected radius wraps maximum to zero");
                }
                player.m_20260_(true);
                packet.handle(player);
            }
            player.m_20260_(false);
            test.m_246336_(focus.dimension(stack) == 0, "Dimension wraps to all");
            // Out-of-range NBT must be clamped when read: area to [0, maximum] and dimension to
            // [0, 3]. So MAX_VALUE reads as maximum, MIN_VALUE as 0 and 99 as 3.
            stack.m_41784_().m_128405_("areax", Integer.MAX_VALUE);
            stack.m_41784_().m_128405_("areay", Integer.MIN_VALUE);
            stack.m_41784_().m_128405_("aread", 99);
            test.m_246336_(focus.area(stack, 'x') == maximum
                            && focus.area(stack, 'y') == 0
                            && focus.dimension(stack) == 3,
                    "Malformed ranges clamp safely");
        }
        ThaumaContinuum.LOGGER.info("PASS wardingUpgradeRangesAndAreaPacketCycleMatchLegacy: four enlargement levels, actual area packet all/x/z/y cycling, no-architect guard and bounds");
        test.m_177412_();
    }
}
