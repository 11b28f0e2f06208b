/*
 * Game test for scan sessions on two fake players who start with an empty aer pool and share one
 * supplier of the currently observed target. The tracked session is ticked once per world tick for
 * 20 ticks; at tick 10 the observed identity and amount change and the second session is
 * cancelled. Before tick 20, every tick must stay TRACKING, extra calls must not speed it up, and
 * saved knowledge must stay untouched. At tick 20, the reward must match the final observation and
 * be written exactly once. It must also survive a save/load round trip, while the cancelled player
 * gets nothing.
 */
package me.evrimex.thaumacont.base.content;

import com.mojang.authlib.GameProfile;

import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import me.evrimex.thaumacont.base.ThaumaContinuum;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;
import me.evrimex.thaumacont.base.research.ScanProgress;
import me.evrimex.thaumacont.base.research.ScanRules;
import me.evrimex.thaumacont.base.research.ScanTarget;
import me.evrimex.thaumacont.base.research.ServerScanSession;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("thaumacontinuum")
@PrefixGameTestTemplate(false)
public class ScanSessionServerTests {
    @GameTest(template = "wand_test_empty", timeoutTicks = 60)
    public static void scanSessionUsesFinalObservationAndCommitsOnlyOnce(GameTestHelper test) {
        FakePlayer player = new FakePlayer(test.m_177100_(), new GameProfile(UUID.randomUUID(), "ScanSession"));
        FakePlayer other = new FakePlayer(test.m_177100_(), new GameProfile(UUID.randomUUID(), "ScanOther"));
        KnowledgeSavedData data = KnowledgeSavedData.get(player.f_8924_);
        Aspect air = TCAspects.catalog().require("aer");
        // Both players start with an aer pool of 0, and the random bound always returns 0, so
        // later pool values come only from the scan.
        data.update(player.m_20148_(), bound -> 0, k -> {
            k.setPool(air, (short) 0);
            return null;
        });
        data.update(other.m_20148_(), bound -> 0, k -> {
            k.setPool(air, (short) 0);
            return null;
        });

        // Both observations share this entity id, so only the scan identity and amount change when
        // the target is swapped at tick 10.
        ScanTarget.Entity continuity = new ScanTarget.Entity(UUID.randomUUID());
        AtomicReference<ScanTarget> observed = new AtomicReference<>(new ScanTarget(continuity,
                PlayerKnowledge.ScanKind.OBJECT, Optional.of("scan-session-start"),
                new AspectAmounts().add(air, 1)));
        // Both sessions read the same AtomicReference, so one set() call changes what each of them
        // observes.
        ServerScanSession session = new ServerScanSession(player, () -> Optional.ofNullable(observed.get()));
        ServerScanSession cancelled = new ServerScanSession(other, () -> Optional.ofNullable(observed.get()));
        // A one-element array lets the scheduled lambdas store the revision taken after begin()
        // and read it later.
        long[] revision = {0};
        // Registered with 1, while the loop registers elapsed + 1, which is 2 through 21, so
        // begin() runs before every session tick.
        test.m_177127_(1, () -> {
            test.m_246336_(session.begin() == ScanProgress.State.TRACKING
                    && cancelled.begin() == ScanProgress.State.TRACKING, "Independent server sessions begin");
            revision[0] = data.revision(player.m_20148_());
        });
        for (int elapsed = 1; elapsed <= 20; elapsed++) {
            // Copies the loop counter into an effectively final local so each lambda keeps its own
            // value.
            int tick = elapsed;
            test.m_177127_(elapsed + 1, () -> {
                if (tick == 10) {
                    observed.set(new ScanTarget(continuity, PlayerKnowledge.ScanKind.OBJECT,
                            Optional.of("scan-session-final"), new AspectAmounts().add(air, 7)));
                    // Cancelled at the same moment the target changes; before this, the loop line
                    // at the end has been ticking it alongside the main session.
                    cancelled.cancel();
                }
                ServerScanSession.Update update = session.tick();
                if (tick < 20) {
                    test.m_246336_(update.state() == ScanProgress.State.TRACKING && update.result().isEmpty(),
                            "Only twenty consecutive world ticks complete");
                    // Ten extra tick() calls inside one world tick must not reach completion
                    // sooner, otherwise completion would not land on tick 20.
                    for (int repeat = 0; repeat < 10; repeat++) {
                        test.m_246336_(session.tick().state() == ScanProgress.State.TRACKING,
                                "Duplicate calls cannot accelerate scanning");
                    }
                    // The revision must stay at the value taken after begin(), showing that
                    // tracking never writes knowledge before completion.
                    test.m_246336_(data.revision(player.m_20148_()) == revision[0]
                            && data.snapshot(player.m_20148_()).orElseThrow().pool(air) == 0,
                            "No interim knowledge writes");
                } else {
                    test.m_246336_(update.state() == ScanProgress.State.COMPLETED
                            && update.result().orElseThrow().succeeded(), "Final tick commits successful scan");
                    PlayerKnowledge knowledge = data.snapshot(player.m_20148_()).orElseThrow();
                    test.m_246336_(knowledge.pool(air) == 7
                            && knowledge.scanned(PlayerKnowledge.ScanKind.OBJECT, "scan-session-final")
                            && !knowledge.scanned(PlayerKnowledge.ScanKind.OBJECT, "scan-session-start"),
                            "Reward uses final observed identity and amount");
                    // Exactly one revision step for the whole scan; afterwards both tick() and
                    // begin() report IDLE, so the same scan cannot pay twice.
                    test.m_246336_(data.revision(player.m_20148_()) == revision[0] + 1
                            && session.tick().state() == ScanProgress.State.IDLE
                            && session.begin() == ScanProgress.State.IDLE,
                            "Duplicate completion/restart cannot reward same scan");
                    // The tag produced by m_7176_ is loaded into a new KnowledgeSavedData, so the
                    // reward is checked on reloaded data, not in memory.
                    PlayerKnowledge restored = KnowledgeSavedData.load(data.m_7176_(new CompoundTag()),
                            TCAspects.catalog()).snapshot(player.m_20148_()).orElseThrow();
                    test.m_246336_(restored.pool(air) == 7
                            && restored.scanned(PlayerKnowledge.ScanKind.OBJECT, "scan-session-final"),
                            "Saved-data roundtrip preserves reward and scan identity");
                    test.m_246336_(cancelled.tick().state() == ScanProgress.State.IDLE
                            && data.snapshot(other.m_20148_()).orElseThrow().pool(air) == 0,
                            "Cancelled second player receives no reward");
                    ThaumaContinuum.LOGGER.info("PASS scanSessionUsesFinalObservationAndCommitsOnlyOnce: "
                            + "20 real ticks, duplicate calls, final state, cancellation and knowledge save/load");
                    test.m_177412_();
                }
                // The cancelled session is ticked only before tick 10, so from its cancellation
                // onward it receives no further ticks until the final IDLE check.
                if (tick < 10) cancelled.tick();
            });
        }
    }
}
