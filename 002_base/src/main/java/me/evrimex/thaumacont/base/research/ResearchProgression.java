/*
 * Completes research in a player's knowledge. completeTrusted skips the table and parent checks
 * (commands, the API, warp events): it records the key and the siblings that come with it, and
 * adds the research's warp as permanent warp unless warp is disabled. A key with an "@" prefix is
 * a silent marker of the same research.
 */
package me.evrimex.thaumacont.base.research;

import java.util.Optional;

public class ResearchProgression {
    /** One completion and the warp it asked for. */
    public record Completion(String key, int permanentWarp, int stickyWarp) {}

    private final ResearchCatalog catalog;

    public ResearchProgression(ResearchCatalog catalog) { this.catalog = catalog; }

    /** Empty when the key is already complete; an unknown key throws. */
    public Optional<Completion> completeTrusted(PlayerKnowledge knowledge, String key, boolean disableWarp) {
        ResearchDefinition research = catalog.require(key.startsWith("@") ? key.substring(1) : key);
        if (!knowledge.rememberResearch(key)) return Optional.empty();
        research.siblings().forEach(knowledge::rememberResearch);
        int warp = disableWarp ? 0 : Math.max(0, research.warp());
        if (warp > 0) {
            knowledge.changeWarp(PlayerKnowledge.WarpKind.PERMANENT, warp);
            knowledge.setWarpCounter((int) Math.min(Integer.MAX_VALUE, (long) knowledge.warpCounter() + warp));
        }
        return Optional.of(new Completion(key, warp, 0));
    }
}
