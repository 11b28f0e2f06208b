/*
 * Collects the warp that one knowledge update really changed, per kind, so callers can react to
 * the applied change rather than the requested one (a sticky warp of 0 cannot go down).
 */
package me.evrimex.thaumacont.base.research;

import java.util.EnumMap;
import java.util.Map;

public class WarpFeedback {
    private final Map<PlayerKnowledge.WarpKind, Integer> deltas = new EnumMap<>(PlayerKnowledge.WarpKind.class);

    void record(PlayerKnowledge.WarpKind kind, int delta) { deltas.merge(kind, delta, Integer::sum); }

    /** The applied change of one kind; negative when it went down. */
    public int delta(PlayerKnowledge.WarpKind kind) { return deltas.getOrDefault(kind, 0); }

    /** The completion with the warp it actually added, never below 0. */
    public ResearchProgression.Completion completion(ResearchProgression.Completion completion) {
        return new ResearchProgression.Completion(completion.key(),
                Math.max(0, delta(PlayerKnowledge.WarpKind.PERMANENT)), Math.max(0, delta(PlayerKnowledge.WarpKind.STICKY)));
    }
}
