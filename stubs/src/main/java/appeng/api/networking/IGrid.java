// Stand-in for AE2's IGrid: one ME network, as its members reach it; called members only.
package appeng.api.networking;

import appeng.api.networking.storage.IStorageService;

public interface IGrid {
    /** The network's storage: what its drives' cells hold. */
    IStorageService getStorageService();
}
