/*
 * The research that older catalogs listed as parents of thaumacont_tinkerer:ICHOR. Where such
 * research is present and enabled, AddonApiBindings keeps it as a hidden parent, so ichor still
 * needs it without drawing the old lines in the book.
 */
package me.evrimex.thaumacont.tinkerer;

import java.util.List;

public final class LegacyIchorPrerequisites {
    public static final List<String> KEYS = List.of("ELDRITCHMINOR");

    private LegacyIchorPrerequisites() {}
}
