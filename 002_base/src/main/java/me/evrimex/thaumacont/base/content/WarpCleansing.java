/*
 * Static warp-reduction helpers: one derives a ward duration and one performs a single wash.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.research.PlayerKnowledge;

public class WarpCleansing {
    private WarpCleansing() {}

    /**
     * Divides 200000 by floor(sqrt(permanent)), with the divisor at least 1 and the result capped
     * at 32000. For example, permanent 0..3 gives 32000 and permanent 100 gives 20000. Negative
     * input is treated as 0.
     */
    public static int wardDuration(int permanent) {
        return Math.min(32000, 200000 / Math.max(1, (int) Math.sqrt(Math.max(0, permanent))));
    }

    /// Rolls once to remove one sticky warp and clears all temporary warp; returns whether
    /// sticky warp was removed.
    public static boolean wash(PlayerKnowledge knowledge, boolean warded, boolean inPureWater,
                               float roll) {
        // Base chance is 0.33 and each condition adds 0.25, so both together give 0.83. Sticky
        // warp is only removed when the roll is strictly below this.
        float chance = .33F + (warded ? .25F : 0F) + (inPureWater ? .25F : 0F);
        boolean sticky = roll < chance && knowledge.warp(PlayerKnowledge.WarpKind.STICKY) > 0;
        boolean temporary = knowledge.warp(PlayerKnowledge.WarpKind.TEMPORARY) > 0;
        if (sticky) knowledge.changeWarp(PlayerKnowledge.WarpKind.STICKY, -1);
        if (temporary) knowledge.setWarp(PlayerKnowledge.WarpKind.TEMPORARY, 0);
        // The counter is resynced to the new total only when some warp was actually removed.
        if (sticky || temporary) knowledge.setWarpCounter(knowledge.totalWarp());
        return sticky;
    }
}
