// Stand-in for Titanium's LockableInventoryBundle: a machine's input slots that can be locked to what they hold; called members only.
package com.hrznstudio.titanium.component.bundle;

import com.hrznstudio.titanium.component.inventory.InventoryComponent;

public class LockableInventoryBundle<T> {
    private final InventoryComponent<T> inventory;

    public LockableInventoryBundle(T owner, int size) { this.inventory = new InventoryComponent<>(size); }

    public InventoryComponent<T> getInventory() { return inventory; }
}
