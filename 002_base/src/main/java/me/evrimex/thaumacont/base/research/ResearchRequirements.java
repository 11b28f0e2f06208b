/*
 * What stands between a player and a research: another research, an item, entity or aspect to
 * scan, or a special condition. An alternative requirement is one of a group where any member is
 * enough. Each requirement has a stable id, "kind:key".
 */
package me.evrimex.thaumacont.base.research;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

public final class ResearchRequirements {
    public enum Kind { RESEARCH, ITEM, ENTITY, ASPECT, SPECIAL }

    /** One requirement; item carries the stack an ITEM requirement names. */
    public record Requirement(Kind kind, String key, Optional<ResearchDefinition.Stack> item, boolean alternative) {}

    private ResearchRequirements() {}

    public static String id(Requirement requirement) {
        return requirement.kind().name().toLowerCase(Locale.ROOT) + ":" + requirement.key();
    }

    /**
     * The requirements of a research: every parent and hidden parent, each of parentsAny as an
     * alternative and, for hidden or lost research, each item, entity and aspect trigger as an
     * alternative.
     */
    public static List<Requirement> of(ResearchDefinition research) {
        List<Requirement> rows = new ArrayList<>();
        research.parents().forEach(key -> rows.add(new Requirement(Kind.RESEARCH, key, Optional.empty(), false)));
        research.hiddenParents().forEach(key -> rows.add(new Requirement(Kind.RESEARCH, key, Optional.empty(), false)));
        research.parentsAny().forEach(key -> rows.add(new Requirement(Kind.RESEARCH, key, Optional.empty(), true)));
        if (research.has(ResearchDefinition.Flag.HIDDEN) || research.has(ResearchDefinition.Flag.LOST)) {
            research.triggers().items().orElse(List.of()).forEach(stack -> rows.add(new Requirement(Kind.ITEM, stack.key().item(), Optional.of(stack), true)));
            research.triggers().entities().orElse(List.of()).forEach(entity -> rows.add(new Requirement(Kind.ENTITY, entity, Optional.empty(), true)));
            research.triggers().aspects().orElse(List.of()).forEach(aspect -> rows.add(new Requirement(Kind.ASPECT, aspect, Optional.empty(), true)));
        }
        return rows;
    }
}
