/*
 * Rules that read the research catalog against a player's knowledge: whether a research is
 * complete, and which research a scanned target hints at. A hint goes to research that names the
 * target among its item, entity or aspect triggers and that the player has neither completed nor
 * been hinted ("@" marker) yet.
 */
package me.evrimex.thaumacont.base.research;

import java.util.List;
import java.util.Optional;
import java.util.function.IntUnaryOperator;
import java.util.function.Predicate;

public class ResearchRules {
    /** How a scanned target compares with research triggers. */
    public sealed interface Clue permits ItemClue {}

    /** Matches the item triggers that name the scanned item. */
    public record ItemClue(Predicate<ResearchDefinition.Stack> matches) implements Clue {}

    private final ResearchCatalog catalog;
    private final Predicate<ResearchDefinition> enabled;

    public ResearchRules(ResearchCatalog catalog, Predicate<ResearchDefinition> enabled) {
        this.catalog = catalog;
        this.enabled = enabled;
    }

    /**
     * Whether the research may be taken: it is enabled, every parent and hidden parent is
     * complete, and at least one of its parentsAny when it names any.
     */
    public boolean prerequisites(PlayerKnowledge knowledge, String key) {
        ResearchDefinition research = catalog.require(key);
        return enabled.test(research)
                && research.parents().stream().allMatch(parent -> completed(knowledge, parent))
                && research.hiddenParents().stream().allMatch(parent -> completed(knowledge, parent))
                && (research.parentsAny().isEmpty() || research.parentsAny().stream().anyMatch(parent -> completed(knowledge, parent)));
    }

    /** A mirror entry reads the completion of the research it refers to. */
    public boolean completed(PlayerKnowledge knowledge, String key) {
        return knowledge.researchMarkers().contains(catalog.find(key).filter(ResearchDefinition::mirror).map(ResearchDefinition::reference).orElse(key));
    }

    /** A research the target hints at, chosen at random among the candidates. */
    public Optional<String> clue(ScanTarget target, PlayerKnowledge knowledge, IntUnaryOperator random) {
        List<String> candidates = catalog.all().stream()
                .filter(research -> enabled.test(research) && !completed(knowledge, research.key()) && !knowledge.researchMarkers().contains("@" + research.key()))
                .filter(research -> triggered(research.triggers(), target))
                .map(ResearchDefinition::key).toList();
        return candidates.isEmpty() ? Optional.empty() : Optional.of(candidates.get(random.applyAsInt(candidates.size())));
    }

    private static boolean triggered(ResearchDefinition.Triggers triggers, ScanTarget target) {
        boolean item = target.clue().filter(ItemClue.class::isInstance).map(ItemClue.class::cast)
                .map(clue -> triggers.items().orElse(List.of()).stream().anyMatch(clue.matches())).orElse(false);
        boolean entity = target.kind() == PlayerKnowledge.ScanKind.ENTITY && target.identity().isPresent()
                && triggers.entities().orElse(List.of()).contains(target.identity().get());
        boolean aspect = triggers.aspects().orElse(List.of()).stream()
                .anyMatch(tag -> target.aspects().aspects().stream().anyMatch(value -> value.tag().equals(tag)));
        return item || entity || aspect;
    }
}
