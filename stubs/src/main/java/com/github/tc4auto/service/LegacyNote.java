// Stand-in for TC4AutoResearch's LegacyNote: research keys from the old 1.7.10 notes; called members only.
package com.github.tc4auto.service;

public final class LegacyNote {
    private LegacyNote() {}

    /** True for a key in the old "tc4revival:" namespace, which the solver reads in the legacy layout. */
    public static boolean isLegacyKey(String key) { return key != null && key.startsWith("tc4revival:"); }
}
