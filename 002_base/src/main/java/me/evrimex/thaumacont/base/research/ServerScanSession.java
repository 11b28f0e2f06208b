/*
 * One player's scan with the thaumometer on the server. begin starts following the target the
 * supplier observes; each tick in a new server tick counts one step while the same thing stays in
 * view, and after the duration the scan is completed once against the last observation and saved.
 * Several calls within one server tick count once. Losing the target or cancel ends it unpaid.
 */
package me.evrimex.thaumacont.base.research;

import java.util.Optional;
import java.util.function.Supplier;

import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.config.TCConfig;

import net.minecraft.server.level.ServerPlayer;

public class ServerScanSession {
    /** Server ticks a scan takes unless given otherwise. */
    public static final int DEFAULT_DURATION = 20;

    /** What one tick did: the state afterwards and, on completion, the result and clue. */
    public record Update(ScanProgress.State state, Optional<ScanRules.Result> result, Optional<String> clue) {
        static Update of(ScanProgress.State state) { return new Update(state, Optional.empty(), Optional.empty()); }
    }

    private final ServerPlayer player;
    private final Supplier<Optional<ScanTarget>> observed;
    private final int duration;
    private ScanProgress.State state = ScanProgress.State.IDLE;
    private ScanTarget.Continuity continuity;
    private boolean finished;
    private long lastTick;
    private int progress;

    public ServerScanSession(ServerPlayer player, Supplier<Optional<ScanTarget>> observed, int duration) {
        this.player = player;
        this.observed = observed;
        this.duration = duration;
    }

    public ServerScanSession(ServerPlayer player, Supplier<Optional<ScanTarget>> observed) {
        this(player, observed, DEFAULT_DURATION);
    }

    public ScanProgress.State state() { return state; }

    /** Starts following the observed target; a finished or cancelled session stays IDLE. */
    public ScanProgress.State begin() {
        if (finished) return ScanProgress.State.IDLE;
        if (state == ScanProgress.State.TRACKING) return state;
        Optional<ScanTarget> target = observed.get();
        KnowledgeSavedData data = KnowledgeSavedData.get(player.f_8924_);
        data.ensure(player.m_20148_(), player.m_217043_()::m_188503_);
        if (target.isEmpty() || !target.get().canTrack(data.snapshot(player.m_20148_()).orElseThrow(), PlayerKnowledge.ScanMode.THAUMOMETER))
            return ScanProgress.State.IDLE;
        continuity = target.get().continuity();
        lastTick = player.f_8924_.m_129921_();
        progress = 0;
        state = ScanProgress.State.TRACKING;
        return state;
    }

    /** Advances the scan by one server tick. */
    public Update tick() {
        if (state != ScanProgress.State.TRACKING) return Update.of(ScanProgress.State.IDLE);
        Optional<ScanTarget> target = observed.get();
        if (target.isEmpty() || !target.get().continuity().equals(continuity)) { end(); return Update.of(ScanProgress.State.IDLE); }
        long now = player.f_8924_.m_129921_();
        if (now == lastTick) return Update.of(state);
        lastTick = now;
        if (++progress < duration) return Update.of(state);
        end();
        ScanTarget last = target.get();
        ScanTarget.Completion completion = KnowledgeSavedData.get(player.f_8924_).update(player, player.m_217043_()::m_188503_,
                knowledge -> last.completeWithClue(knowledge, TCAspects.catalog(), PlayerKnowledge.ScanMode.THAUMOMETER,
                        TCConfig.SERVER.aspectPoolSoftCap.get(), ResearchCatalogs.rules(), player.m_217043_()::m_188503_));
        return new Update(ScanProgress.State.COMPLETED, Optional.of(completion.scan()), completion.clue());
    }

    /** Stops the scan without reward. */
    public void cancel() { end(); }

    private void end() {
        finished = true;
        state = ScanProgress.State.IDLE;
    }
}
