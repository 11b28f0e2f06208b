// Stand-in for AE2's GridInventoryEntry: one entry of a terminal's view of network storage; called members only.
package appeng.menu.me.common;

import appeng.api.stacks.AEKey;

public class GridInventoryEntry {
    private final long serial;
    private final AEKey what;
    private final long storedAmount;

    public GridInventoryEntry(long serial, AEKey what, long storedAmount) { this.serial = serial; this.what = what; this.storedAmount = storedAmount; }

    /** The entry's number in the terminal's list, kept while the entry lives. */
    public long getSerial() { return serial; }

    public AEKey getWhat() { return what; }
}
