/*
 * Something a player can scan: what keeps it the same thing from tick to tick (an entity, a block
 * position or an item identity), its kind, the identity that is remembered once scanned, the
 * aspects it shows and an optional clue that matches it against research triggers.
 */
package me.evrimex.thaumacont.base.research;

import java.util.Optional;
import java.util.UUID;
import java.util.function.IntUnaryOperator;

import me.evrimex.thaumacont.base.api.research.ScanProgressRules;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record ScanTarget(Continuity continuity, PlayerKnowledge.ScanKind kind, Optional<String> identity,
        AspectAmounts aspects, Optional<ResearchRules.Clue> clue) {
    /** What a scan follows; a scan stops when it changes. */
    public sealed interface Continuity permits Entity, Block, Stack {}
    public record Entity(UUID uuid) implements Continuity {}
    public record Block(ResourceKey<Level> dimension, BlockPos pos) implements Continuity {}
    /** An item that has no place in the world, such as a stack in a slot. */
    public record Stack(String identity) implements Continuity {}

    /** The outcome of a finished scan and the research it hinted at, if any. */
    public record Completion(ScanRules.Result scan, Optional<String> clue) {}

    public ScanTarget { aspects = aspects.copy(); }

    public ScanTarget(Continuity continuity, PlayerKnowledge.ScanKind kind, Optional<String> identity, AspectAmounts aspects) {
        this(continuity, kind, identity, aspects, Optional.empty());
    }

    @Override public AspectAmounts aspects() { return aspects.copy(); }

    /** Whether a scan of this target can run: its identity is still new, or an addon rule follows it. */
    public boolean canTrack(PlayerKnowledge knowledge, PlayerKnowledge.ScanMode mode) {
        return identity.isPresent() && !knowledge.scanned(kind, identity.get())
                || ScanProgressRules.canTrack(this, knowledge, mode);
    }

    /**
     * Scans the target into the knowledge; on success a research whose trigger this target matches,
     * and which the player has neither completed nor been hinted, is chosen at random and marked
     * with an "@" hint.
     */
    public Completion completeWithClue(PlayerKnowledge knowledge, AspectCatalog catalog, PlayerKnowledge.ScanMode mode,
            int softCap, ResearchRules rules, IntUnaryOperator random) {
        ScanRules.Result result = ScanRules.scan(knowledge, catalog, kind, identity, mode, aspects, softCap);
        if (!result.succeeded()) return new Completion(result, Optional.empty());
        Optional<String> hint = rules.clue(this, knowledge, random);
        hint.ifPresent(key -> knowledge.rememberResearch("@" + key));
        return new Completion(result, hint);
    }
}
