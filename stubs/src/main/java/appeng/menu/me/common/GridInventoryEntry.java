// Stand-in for AE2's GridInventoryEntry: one entry of a terminal's view of network storage; called members only.
package appeng.menu.me.common;

import appeng.api.stacks.AEKey;

public class GridInventoryEntry {
    private final AEKey what;
    private final long storedAmount;

    public GridInventoryEntry(AEKey what, long storedAmount) { this.what = what; this.storedAmount = storedAmount; }

    public AEKey getWhat() { return what; }
}
