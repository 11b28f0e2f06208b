/*
 * Requirements as the book shows them: each row names its requirement, the stacks and the
 * research keys that satisfy it, who added it (empty for the research's own rows) and the research
 * it belongs to.
 */
package me.evrimex.thaumacont.base.research;

import java.util.List;

public final class ResearchRequirementData {
    public record Entry(ResearchRequirements.Requirement requirement, List<ResearchDefinition.Stack> stacks, List<String> keys,
            String owner, String research) {
        public Entry { stacks = List.copyOf(stacks); keys = List.copyOf(keys); }

        /**
         * A research row is complete once that research is; an item or entity row once such a
         * thing was scanned; an aspect row once the aspect is known; a special row once its key is
         * among the research markers. Any of the extra keys also counts.
         */
        public boolean complete(PlayerKnowledge knowledge) {
            if (knowledge == null) return false;
            if (keys.stream().anyMatch(knowledge.researchMarkers()::contains)) return true;
            String key = requirement.key();
            return switch (requirement.kind()) {
                case RESEARCH, SPECIAL -> knowledge.researchMarkers().contains(key);
                case ITEM -> knowledge.scannedKeys(PlayerKnowledge.ScanKind.OBJECT).stream().anyMatch(identity -> identity.equals(key) || identity.startsWith(key + "#"));
                case ENTITY -> knowledge.scanned(PlayerKnowledge.ScanKind.ENTITY, key);
                case ASPECT -> knowledge.knownAspects().keySet().stream().anyMatch(aspect -> aspect.tag().equals(key));
            };
        }
    }

    private ResearchRequirementData() {}

    /** The rows of a research's own requirements. */
    public static List<Entry> of(ResearchDefinition research) {
        return ResearchRequirements.of(research).stream()
                .map(requirement -> new Entry(requirement, requirement.item().map(List::of).orElse(List.of()), List.of(), "", research.key())).toList();
    }
}
