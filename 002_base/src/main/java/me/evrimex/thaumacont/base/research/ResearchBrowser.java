/*
 * The research browser's view of the catalog: one node per research, at its column and row, in
 * the category it is drawn in.
 */
package me.evrimex.thaumacont.base.research;

public final class ResearchBrowser {
    /** A research as the browser places it. */
    public record Node(ResearchDefinition research, int column, int row) {
        public static Node of(ResearchDefinition research) { return new Node(research, research.display().column(), research.display().row()); }
    }

    private ResearchBrowser() {}
}
