/*
 * Decides which primal aspects from a catalog apply to a named use. select filters the catalog's
 * primals through includes and keeps catalog order. includes first maps use ids in the former
 * namespace to the current one. It then either answers from a fixed six-tag set for LEGACY_SIX or
 * requires every registered rule to accept the aspect.
 */
package me.evrimex.thaumacont.base.api.aspects;

import java.util.List;
import java.util.Objects;
import java.util.Set;

import me.evrimex.thaumacont.base.api.util.ExtensionRegistry;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.migration.SeriesNamespaces;

/** Selects which primal aspects apply to a given use. */
public class AspectSelection {
    public static final String FOCUS_COST = "thaumacontinuum:focus_cost";
    public static final String STRUCTURE_COST = "thaumacontinuum:structure_cost";
    public static final String GATEWAY_COST = "thaumacontinuum:gateway_cost";
    public static final String WAND_ASSEMBLY_COST = "thaumacontinuum:wand_assembly_cost";
    public static final String INITIAL_KNOWLEDGE = "thaumacontinuum:initial_knowledge";
    public static final String KNOWLEDGE_GRANT = "thaumacontinuum:knowledge_grant";
    public static final String NODE_MANIPULATION = "thaumacontinuum:node_manipulation";
    public static final String LEGACY_SIX = "thaumacontinuum:legacy_six";

    @FunctionalInterface public interface Rule { boolean include(String use, me.evrimex.thaumacont.base.aspect.Aspect aspect); }
    private static final Set<String> SIX = Set.of("aer", "terra", "ignis", "aqua",
            "ordo", "perditio");
    private static final String OLD_PREFIX = SeriesNamespaces.former("thaumacontinuum") + ":";
    private static final ExtensionRegistry<Rule> RULES = new ExtensionRegistry<>();

    private AspectSelection() {}
    /**
     * All rules share priority 0; since every rule must agree, their order affects only which rule
     * ends the check first.
     */
    public static void register(String id, Rule rule) { RULES.register(id, 0, rule); }

    public static List<me.evrimex.thaumacont.base.aspect.Aspect> select(AspectCatalog catalog, String use) {
        // Checked up front so a null use fails even when the catalog has no primals.
        Objects.requireNonNull(use);
        return catalog.primals().stream().filter(a -> includes(use, a)).toList();
    }

    public static boolean includes(String use, me.evrimex.thaumacont.base.aspect.Aspect aspect) {
        // Uses written with the former namespace are mapped to the current one
        if (use.startsWith(OLD_PREFIX))
            use = "thaumacontinuum:" + use.substring(OLD_PREFIX.length());
        // LEGACY_SIX bypasses every registered rule. Because the namespace rewrite runs first, the
        // former-namespace spelling of it lands here too.
        if (LEGACY_SIX.equals(use)) return SIX.contains(aspect.tag());
        for (var rule : RULES.entries()) if (!rule.value().include(use, aspect)) return false;
        // With no rules registered, every primal is included.
        return true;
    }
}
