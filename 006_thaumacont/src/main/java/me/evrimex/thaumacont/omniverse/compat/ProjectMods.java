/*
 * Holds the namespace of every mod in the project as an immutable set; Set.of throws at class
 * initialisation if a namespace is listed twice.
 */
package me.evrimex.thaumacont.omniverse.compat;

import java.util.Set;

/** 本项目各模组的命名空间。 */
public class ProjectMods {
    public static final Set<String> NAMESPACES = Set.of("thaumacontinuum", "thaumacont_automagy",
        "thaumacont_emt", "thaumacont_forbidden", "thaumacont_gadomancy", "thaumacont_nodal",
        "thaumacont_tainted", "thaumacont_bases", "thaumacont_energistics", "thaumacont_horizons",
        "thaumacont_infusion", "thaumacont_omniverse", "thaumacont_tinkerer",
        "thaumacont_warp", "thaumacont_gadgets");
}
