// Stand-in for AE2's IStorageService: a network's storage service; called members only.
package appeng.api.networking.storage;

import appeng.api.storage.MEStorage;

public interface IStorageService {
    /** Everything the network stores, as one inventory. */
    MEStorage getInventory();
}
