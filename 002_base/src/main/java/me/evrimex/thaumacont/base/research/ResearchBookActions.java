/*
 * What a player can do with a research from the book. visible says whether the book shows it:
 * enabled, and complete, hinted ("@" marker), or neither hidden nor lost (a concealed research
 * also needs its prerequisites). request works out, on a copy of the knowledge, what asking for a
 * research gives: research without a note (no aspects, auto-unlock or virtual) is completed at
 * once, any other gets a fresh research note. The caller applies the returned change.
 */
package me.evrimex.thaumacont.base.research;

import java.util.List;
import java.util.Optional;
import java.util.function.IntUnaryOperator;
import java.util.function.Predicate;

public final class ResearchBookActions {
    public enum Rejection { UNKNOWN, HIDDEN, COMPLETE, PREREQUISITES, POINTS, NOTE }

    /** The knowledge afterwards, the research it completed and the notes it gives. */
    public record Change(PlayerKnowledge knowledge, List<String> completed, List<ResearchNote> notes) {
        public Change { knowledge = knowledge.copy(); completed = List.copyOf(completed); notes = List.copyOf(notes); }
        @Override public PlayerKnowledge knowledge() { return knowledge.copy(); }
    }

    /** Either a change or the reason there is none. */
    public record Result(Optional<Change> change, Optional<Rejection> rejection) {}

    private ResearchBookActions() {}

    public static boolean visible(PlayerKnowledge knowledge, ResearchDefinition research, ResearchRules rules, Predicate<ResearchDefinition> enabled) {
        if (knowledge == null || !enabled.test(research)) return false;
        if (rules.completed(knowledge, research.key()) || knowledge.researchMarkers().contains("@" + research.key())) return true;
        if (research.has(ResearchDefinition.Flag.HIDDEN) || research.has(ResearchDefinition.Flag.LOST)) return false;
        return !research.has(ResearchDefinition.Flag.CONCEALED) || rules.prerequisites(knowledge, research.key());
    }

    public static Result request(PlayerKnowledge knowledge, String key, ResearchCatalog catalog, Predicate<ResearchDefinition> enabled,
            IntUnaryOperator random, boolean randomized, boolean disableWarp) {
        Optional<ResearchDefinition> found = catalog.find(key);
        if (found.isEmpty()) return rejected(Rejection.UNKNOWN);
        ResearchDefinition research = found.get();
        ResearchRules rules = new ResearchRules(catalog, enabled);
        if (!visible(knowledge, research, rules, enabled)) return rejected(Rejection.HIDDEN);
        if (rules.completed(knowledge, key)) return rejected(Rejection.COMPLETE);
        if (!rules.prerequisites(knowledge, key)) return rejected(Rejection.PREREQUISITES);
        PlayerKnowledge next = knowledge.copy();
        if (research.aspects().isEmpty() || research.has(ResearchDefinition.Flag.AUTO_UNLOCK) || research.has(ResearchDefinition.Flag.VIRTUAL)) {
            new ResearchProgression(catalog).completeTrusted(next, key, disableWarp);
            return new Result(Optional.of(new Change(next, List.of(key), List.of())), Optional.empty());
        }
        Optional<ResearchNote> note = new ResearchNotes(knowledge.catalog()).generate(research, random, randomized);
        return note.map(value -> new Result(Optional.of(new Change(next, List.of(), List.of(value))), Optional.<Rejection>empty()))
                .orElseGet(() -> rejected(Rejection.NOTE));
    }

    private static Result rejected(Rejection rejection) { return new Result(Optional.empty(), Optional.of(rejection)); }
}
