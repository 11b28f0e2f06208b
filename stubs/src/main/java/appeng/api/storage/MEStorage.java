// Stand-in for AE2's MEStorage: an inventory of keys and amounts; called members only.
package appeng.api.storage;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;

public interface MEStorage {
    /** Stores up to amount of what; returns how much was (or, simulated, would be) taken in. */
    long insert(AEKey what, long amount, Actionable mode, IActionSource source);

    /** Takes up to amount of what out; returns how much came (or would come) out. */
    long extract(AEKey what, long amount, Actionable mode, IActionSource source);

    /** Adds what this storage holds to out. */
    void getAvailableStacks(KeyCounter out);
}
