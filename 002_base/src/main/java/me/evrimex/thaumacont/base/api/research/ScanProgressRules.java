/*
 * Holds two extension registries for turning gameplay progress into scanner readings. `apply` runs
 * the result function of the first scan rule whose predicate accepts the `Context`, in the order
 * that `ExtensionRegistry.entries()` yields. `canTrack` reports whether any tracking predicate
 * accepts the target. Both records copy their mutable `AspectAmounts` or `PlayerKnowledge` on
 * construction and again on every read, so no rule can change the caller's objects or another
 * rule's view.
 */
package me.evrimex.thaumacont.base.api.research;

import java.util.Objects;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import me.evrimex.thaumacont.base.api.util.ExtensionRegistry;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;
import me.evrimex.thaumacont.base.research.ScanRules;
import me.evrimex.thaumacont.base.research.ScanTarget;

/** Registry for adapters that turn gameplay progress into scanner readings. */
public final class ScanProgressRules {
    public record Context(AspectCatalog catalog, PlayerKnowledge.ScanKind kind, String identity,
            PlayerKnowledge.ScanMode mode, AspectAmounts target, int softCap) {
        /**
         * A null `target` becomes an empty `AspectAmounts`, so rules never see null from
         * `target()`.
         */
        public Context { target = target == null ? new AspectAmounts() : target.copy(); }
        public AspectAmounts target() { return target.copy(); }
    }

    public record Tracking(ScanTarget target, PlayerKnowledge knowledge, PlayerKnowledge.ScanMode mode) {
        /**
         * `knowledge` must be non-null, because calling `copy()` on null throws
         * `NullPointerException` before the record exists.
         */
        public Tracking { knowledge = knowledge.copy(); }
        public PlayerKnowledge knowledge() { return knowledge.copy(); }
    }

    /**
     * Pairs a claim test with the function that produces the result, so one registry entry holds
     * both.
     */
    private record Rule(Predicate<Context> accepts,
                        BiFunction<PlayerKnowledge, Context, ScanRules.Result> apply) {
    }

    private static final ExtensionRegistry<Rule> RULES = new ExtensionRegistry<>();
    private static final ExtensionRegistry<Predicate<Tracking>> TRACKING = new ExtensionRegistry<>();

    private ScanProgressRules() {
    }

    /** Register a scan-source rule. */
    public static void register(String id, int priority, Predicate<Context> accepts,
                                BiFunction<PlayerKnowledge, Context, ScanRules.Result> rule) {
        RULES.register(id, priority, new Rule(accepts, rule));
    }

    /** Register a target-type tracking rule. */
    public static void registerTracking(String id, int priority, Predicate<Tracking> rule) {
        TRACKING.register(id, priority, rule);
    }

    /** Apply the first adapter that claims the scan source. */
    public static Optional<ScanRules.Result> apply(PlayerKnowledge ledger, Context context) {
        for (ExtensionRegistry.Entry<Rule> entry : RULES.entries()) {
            if (entry.value().accepts().test(context)) {
                // Only the first accepting rule runs and later rules are never asked. A rule that
                // accepts but returns null throws here instead of yielding an empty `Optional`.
                return Optional.of(Objects.requireNonNull(entry.value().apply()
                        .apply(ledger, context)));
            }
        }
        // Reached when no rule accepts, including when nothing is registered.
        return Optional.empty();
    }

    /** Ask whether any registered rule can track a concrete target. */
    public static boolean canTrack(ScanTarget target, PlayerKnowledge knowledge,
                                   PlayerKnowledge.ScanMode mode) {
        Tracking context = new Tracking(target, knowledge, mode);
        // One `Tracking` copy is shared by every predicate. `anyMatch` stops at the first true
        // result and returns false when no rules are registered.
        return TRACKING.entries().stream().anyMatch(e -> e.value().test(context));
    }
}
