/*
 * Decides what a scan teaches. A target is learned once per identity; every compound aspect it
 * shows that the player does not know yet needs both components known first. A successful scan
 * remembers the identity and adds the target's amounts to the player's pools; above the soft cap a
 * pool grows by one point per grant. Addon rules registered with ScanProgressRules are asked first.
 */
package me.evrimex.thaumacont.base.research;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import me.evrimex.thaumacont.base.api.research.ScanProgressRules;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;

public final class ScanRules {
    public enum Status { SUCCESS, ALREADY_SCANNED, NOTHING_TO_LEARN, MISSING_PARENT }

    /** One pool change: the points gained, the pool afterwards and whether the aspect was new. */
    public record Reward(Aspect aspect, int gained, short pool, boolean discovery) {
        public Reward { Objects.requireNonNull(aspect); }
    }

    /** A scan's outcome; only a success carries rewards, only MISSING_PARENT names a parent. */
    public record Result(Status status, Optional<Aspect> missingParent, List<Reward> rewards) {
        public Result { rewards = List.copyOf(rewards); }
        public static Result rejected(Status status) { return new Result(status, Optional.empty(), List.of()); }
        public boolean succeeded() { return status == Status.SUCCESS; }
    }

    private ScanRules() {}

    /** Adds points to one pool under the soft cap and reports the change. */
    public static Reward grant(PlayerKnowledge knowledge, Aspect aspect, int amount, int softCap) {
        boolean discovery = !knowledge.knows(aspect);
        int before = knowledge.poolAmount(aspect);
        int gain = amount <= 0 ? 0 : before >= softCap ? 1 : Math.min(amount, softCap - before);
        knowledge.changePool(aspect, gain);
        return new Reward(aspect, knowledge.poolAmount(aspect) - before, knowledge.pool(aspect), discovery);
    }

    /** Scans one identity with the given amounts and changes the knowledge on success. */
    public static Result scan(PlayerKnowledge knowledge, AspectCatalog catalog, PlayerKnowledge.ScanKind kind,
            Optional<String> identity, PlayerKnowledge.ScanMode mode, AspectAmounts aspects, int softCap) {
        Optional<Result> addon = ScanProgressRules.apply(knowledge,
                new ScanProgressRules.Context(catalog, kind, identity.orElse(null), mode, aspects, softCap));
        if (addon.isPresent()) return addon.get();
        if (identity.isEmpty() || knowledge.scanned(kind, identity.get())) return Result.rejected(Status.ALREADY_SCANNED);
        if (aspects.isEmpty()) return Result.rejected(Status.NOTHING_TO_LEARN);
        for (Aspect aspect : aspects.aspects()) {
            if (aspect.isPrimal() || knowledge.knows(aspect)) continue;
            for (String component : aspect.components()) {
                Aspect parent = catalog.require(component);
                if (!knowledge.knows(parent)) return new Result(Status.MISSING_PARENT, Optional.of(parent), List.of());
            }
        }
        knowledge.rememberScan(kind, identity.get());
        List<Reward> rewards = new ArrayList<>();
        for (Aspect aspect : aspects.aspects()) rewards.add(grant(knowledge, aspect, aspects.amount(aspect), softCap));
        return new Result(Status.SUCCESS, Optional.empty(), rewards);
    }
}
