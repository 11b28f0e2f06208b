// Stand-in for LowDragLib's ManagedFieldHolder: the saved and synced fields of a class, with its parent's; called members only.
package com.lowdragmc.lowdraglib.syncdata.field;

public class ManagedFieldHolder {
    private final Class<?> owner;
    private final ManagedFieldHolder parent;

    public ManagedFieldHolder(Class<?> owner, ManagedFieldHolder parent) { this.owner = owner; this.parent = parent; }
}
