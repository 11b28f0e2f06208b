/*
 * Applies research-table actions as functions from an immutable State and a PlayerKnowledge to a
 * Result: placing or removing aspects on a note, combining two aspects, synthesizing a compound
 * aspect and duplicating a completed note. Each action validates first and returns a Rejection
 * without touching its inputs. On success it works on player.copy() and a fresh bonus set, then
 * packs the new table, new knowledge, materials to take, any reward and an optional orb pitch into
 * a Change. Pool points are always spent before the table bonus of the same aspect tag. Randomness
 * enters only through RandomFloat, whose values must lie in [0, 1).
 */
package me.evrimex.thaumacont.base.research;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;

/** Pure domain transitions for the research table. */
public class ResearchTableActions {

    @FunctionalInterface public interface RandomFloat { float next(); }

    /** Immutable table state. The note and the note count must agree. */
    public record State(Optional<ResearchNote> note, int noteCount, int ink, Set<String> bonuses) {
        /**
         * Enforces non-negative counts and that a note is present exactly when noteCount > 0.
         * bonuses is copied into a new unmodifiable insertion-ordered set, so later edits to the
         * caller's set don't reach the state.
         */
        public State {
            Objects.requireNonNull(note);
            if (ink < 0 || noteCount < 0 || note.isPresent() != noteCount > 0)
                throw new IllegalArgumentException("Invalid table contents");
            bonuses = Collections.unmodifiableSet(new LinkedHashSet<>(bonuses));
        }
    }

    /**
     * paper and inkSac are amounts the caller should take from materials, orbPitch is set when a
     * roll refunded or saved a point, and completedNow marks a placement that finished the note.
     */
    public record Change(State table, PlayerKnowledge knowledge, int paper, int inkSac,
            Optional<ScanRules.Reward> reward, Optional<Float> orbPitch, boolean completedNow) {}

    public enum Rejection {
        NO_NOTE, COMPLETE_NOTE, NO_INK, INVALID_CELL, UNKNOWN_ASPECT, NO_POINTS, NOT_COMPLETE,
        NO_DUPLICATION_RESEARCH, NO_MATERIALS, COPY_LIMIT, UNKNOWN_RESEARCH
    }

    /**
     * Exactly one of change and rejection is present, because only reject and accept build a
     * Result.
     */
    public record Result(Optional<Change> change, Optional<Rejection> rejection) {
        public boolean accepted() { return change.isPresent(); }
    }

    private final AspectCatalog aspects;
    private final ResearchCatalog catalog;
    private final Predicate<ResearchDefinition> enabled;
    private final ResearchRules research;
    private final ResearchNotes notes;

    public ResearchTableActions(AspectCatalog aspects, ResearchCatalog catalog,
            Predicate<ResearchDefinition> enabled) {
        this.aspects = aspects;
        this.catalog = catalog;
        this.enabled = enabled;
        this.research = new ResearchRules(catalog, enabled);
        this.notes = new ResearchNotes(aspects);
    }

    public Result place(State table, PlayerKnowledge player, ResearchHex hex, String aspect, RandomFloat random) {
        // Manual placement costs one point; a null aspect here means removing the aspect at hex.
        return place(table, player, hex, aspect, random, false, 1);
    }

    /** Spends pool points first and falls back to the table bonus for the remainder of {@code amount}. */
    public Result autoPlace(State table, PlayerKnowledge player, ResearchHex hex, String aspect,
            RandomFloat random, double amount) {
        // A null aspect is rejected here rather than treated as removal, so auto-placement never
        // clears cells.
        if (aspect == null) return reject(Rejection.UNKNOWN_ASPECT);
        return place(table, player, hex, aspect, random, true, amount);
    }

    private Result place(State table, PlayerKnowledge player, ResearchHex hex, String aspect,
            RandomFloat random, boolean automatic, double amount) {
        // These bounds keep the long and int casts of amount below meaningful.
        if (!Double.isFinite(amount) || amount < 0 || amount > Integer.MAX_VALUE)
            throw new IllegalArgumentException("Invalid placement multiplier");
        if (table.note().isEmpty()) return reject(Rejection.NO_NOTE);
        ResearchNote note = table.note().orElseThrow();
        if (note.complete()) return reject(Rejection.COMPLETE_NOTE);
        if (table.ink() == 0) return reject(Rejection.NO_INK);
        // Notes whose research is missing from the catalog or disabled by the predicate can't be
        // edited.
        if (catalog.find(note.key()).filter(enabled).isEmpty()) return reject(Rejection.UNKNOWN_RESEARCH);
        ResearchNote.Cell old = note.grid().get(hex);
        boolean removal = aspect == null;
        // Removal needs a placed cell (type 2); placement needs an empty cell (type 0).
        if (old == null || (removal ? old.type() != 2 : old.type() != 0))
            return reject(Rejection.INVALID_CELL);
        Aspect selected = aspects.find(removal ? old.aspect() : aspect).orElse(null);
        if (selected == null || (!removal && !player.knows(selected))) return reject(Rejection.UNKNOWN_ASPECT);
        // Counted as a long so that a pool at the int maximum plus the one bonus point can't
        // overflow.
        long available = (long) player.poolAmount(selected)
                + (table.bonuses().contains(selected.tag()) ? 1 : 0);
        // Automatic placement must have the rounded-up amount available up front, so 2.3 needs 3
        // points; removal needs none.
        long required = removal ? 0 : (automatic ? (long) Math.ceil(amount) : 1);
        if (available < required) return reject(Rejection.NO_POINTS);

        boolean researcher1 = research.completed(player, "RESEARCHER1");
        boolean researcher2 = research.completed(player, "RESEARCHER2");
        PlayerKnowledge next = player.copy();
        LinkedHashSet<String> bonuses = new LinkedHashSet<>(table.bonuses());
        Optional<Float> orbPitch = Optional.empty();

        // One roll is checked against both thresholds: removal refunds a point at below 0.25 with
        // RESEARCHER1 or below 0.5 with RESEARCHER2. A second roll sets the pitch in [0.9, 1.1).
        if (removal) {
            float chance = roll(random);
            if ((researcher1 && chance < .25f) || (researcher2 && chance < .5f)) {
                orbPitch = Optional.of(.9f + roll(random) * .2f);
                next.changePool(selected, (short) 1);
            }
        } else if (automatic) {
            // The fractional part decides by roll whether one extra point is spent: amount 2.3
            // spends 2, or 3 when the roll is under 0.3. The pool pays first and any remainder
            // consumes the bonus.
            int whole = (int) amount;
            double fraction = amount - whole;
            required = whole + (fraction > 0 && roll(random) < fraction ? 1 : 0);
            int spentPool = Math.min(next.poolAmount(selected), (int) required);
            if (spentPool > 0) next.changePool(selected, -spentPool);
            if (required > spentPool) bonuses.remove(selected.tag());
        } else if (researcher2 && roll(random) < .1f) {
            orbPitch = Optional.of(.9f + roll(random) * .2f);
        } else {
            consume(next, bonuses, selected);
        }

        // Every accepted placement or removal uses one ink, even when no points were spent.
        ResearchNote placed = note.withCell(hex, removal ? ResearchNote.Cell.blank()
                : new ResearchNote.Cell(2, aspect));
        // Completion is judged against the updated knowledge; a completed note replaces the merely
        // placed one.
        Optional<ResearchNote> completed = notes.complete(placed,
                key -> next.knows(aspects.require(key)));
        State result = new State(Optional.of(completed.orElse(placed)), table.noteCount(),
                table.ink() - 1, bonuses);
        return accept(new Change(result, next, 0, 0, Optional.empty(), orbPitch, completed.isPresent()));
    }

    public Result combine(State table, PlayerKnowledge player, String firstTag, String secondTag, int cap) {
        Aspect first = aspects.find(firstTag).orElse(null);
        Aspect second = aspects.find(secondTag).orElse(null);
        if (first == null || second == null || !player.knows(first) || !player.knows(second))
            return reject(Rejection.UNKNOWN_ASPECT);
        // Availability is checked on the original state. When both tags are the same aspect, the
        // first consume can take the only point, so it is checked again after that consume.
        if (!available(table, player, first) || !available(table, player, second))
            return reject(Rejection.NO_POINTS);
        PlayerKnowledge next = player.copy();
        LinkedHashSet<String> bonuses = new LinkedHashSet<>(table.bonuses());
        consume(next, bonuses, first);
        if (next.poolAmount(second) == 0 && !bonuses.contains(second.tag()))
            return reject(Rejection.NO_POINTS);
        consume(next, bonuses, second);
        // A reward is granted only when the catalog combines the pair; the two points are spent
        // either way.
        Optional<ScanRules.Reward> reward = aspects.combine(first, second)
                .map(value -> ScanRules.grant(next, value, 1, cap));
        return accept(new Change(new State(table.note(), table.noteCount(), table.ink(), bonuses), next,
                0, 0, reward, Optional.empty(), false));
    }

    /** One advanced synthesis discovers one compound aspect. */
    public Result synthesize(State table, PlayerKnowledge player, String tag, int cap) {
        Aspect target = aspects.find(tag).orElse(null);
        if (target == null || target.isPrimal() || !player.knows(target)
                || !research.completed(player, "RESEARCHER2")) return reject(Rejection.UNKNOWN_ASPECT);
        // The plan prices the target from the pool plus the table bonuses; the loop below spends
        // those costs in the plan's order.
        AspectSynthesis.Plan plan = AspectSynthesis.plan(target, aspects, player::poolAmount, table.bonuses());
        if (!plan.affordable()) return reject(Rejection.NO_POINTS);
        PlayerKnowledge next = player.copy();
        LinkedHashSet<String> bonuses = new LinkedHashSet<>(table.bonuses());
        for (Map.Entry<Aspect, Integer> step : plan.costs().entrySet()) {
            int spentPool = Math.min(step.getValue(), next.poolAmount(step.getKey()));
            if (spentPool > 0) next.changePool(step.getKey(), -spentPool);
            // A shortfall the pool can't cover must be met by a bonus the plan counted on. If that
            // bonus is absent, the state contradicts the affordable plan and an exception is
            // thrown.
            if (spentPool < step.getValue() && !bonuses.remove(step.getKey().tag()))
                throw new IllegalStateException("Unreserved synthesis bonus");
        }
        ScanRules.Reward reward = ScanRules.grant(next, target, 1, cap);
        return accept(new Change(new State(table.note(), table.noteCount(), table.ink(), bonuses), next,
                0, 0, Optional.of(reward), Optional.empty(), false));
    }

    public Result duplicate(State table, PlayerKnowledge player, int paperAmount, int inkAmount) {
        if (table.note().isEmpty()) return reject(Rejection.NO_NOTE);
        ResearchNote note = table.note().orElseThrow();
        if (!note.complete()) return reject(Rejection.NOT_COMPLETE);
        if (!research.completed(player, "RESEARCHDUPE")) return reject(Rejection.NO_DUPLICATION_RESEARCH);
        if (paperAmount < 1 || inkAmount < 1) return reject(Rejection.NO_MATERIALS);
        Optional<ResearchDefinition> definition = catalog.find(note.key()).filter(enabled);
        if (definition.isEmpty()) return reject(Rejection.UNKNOWN_RESEARCH);
        // A table holds at most 64 notes, and copies at the int maximum can't be incremented.
        if (table.noteCount() >= 64 || note.copies() == Integer.MAX_VALUE)
            return reject(Rejection.COPY_LIMIT);
        LinkedHashMap<Aspect, Integer> costs = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> entry : definition.orElseThrow().aspects().entrySet()) {
            // Each earlier copy adds one to every aspect cost, so an aspect costing 3 with 2
            // copies made costs 5. The long arithmetic catches overflow.
            long cost = (long) entry.getValue() + note.copies();
            if (cost < 0 || cost > Integer.MAX_VALUE) return reject(Rejection.COPY_LIMIT);
            Aspect aspect = aspects.require(entry.getKey());
            if (player.poolAmount(aspect) < cost) return reject(Rejection.NO_POINTS);
            costs.put(aspect, (int) cost);
        }

        PlayerKnowledge next = player.copy();
        costs.forEach((aspect, cost) -> next.changePool(aspect, -cost));
        // The copy keeps the key, colour and grid, is marked complete and counts one more copy. It
        // is stored as the table's note while noteCount rises by one, and the Change asks for one
        // paper and one ink sac.
        ResearchNote copy = new ResearchNote(note.key(), note.color(), true,
                note.copies() + 1, note.grid(), note.layoutSize());
        State result = new State(Optional.of(copy), table.noteCount() + 1,
                table.ink(), table.bonuses());
        return accept(new Change(result, next, 1, 1, Optional.empty(), Optional.empty(), false));
    }

    private static boolean available(State table, PlayerKnowledge player, Aspect aspect) {
        return player.poolAmount(aspect) > 0 || table.bonuses().contains(aspect.tag());
    }

    private static void consume(PlayerKnowledge player, Set<String> bonuses, Aspect aspect) {
        // Uses a pool point when one exists; otherwise it removes the bonus, which callers have
        // already checked is present.
        if (player.poolAmount(aspect) > 0) player.changePool(aspect, -1);
        else bonuses.remove(aspect.tag());
    }

    private static float roll(RandomFloat random) {
        float value = random.next();
        // The negated range test also rejects NaN.
        if (!(value >= 0 && value < 1)) throw new IllegalArgumentException("Invalid float roll");
        return value;
    }

    private static Result reject(Rejection rejection) {
        return new Result(Optional.empty(), Optional.of(rejection));
    }

    private static Result accept(Change change) {
        return new Result(Optional.of(change), Optional.empty());
    }
}
