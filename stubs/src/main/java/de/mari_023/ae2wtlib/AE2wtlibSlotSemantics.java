// Stand-in for ae2wtlib's slot roles; called members only.
package de.mari_023.ae2wtlib;

import appeng.menu.SlotSemantic;
import appeng.menu.SlotSemantics;

public final class AE2wtlibSlotSemantics {
    public static final SlotSemantic SINGULARITY = SlotSemantics.register("AE2WTLIB_SINGULARITY", false);

    private AE2wtlibSlotSemantics() {
    }
}
