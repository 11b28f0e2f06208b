// Stand-in for Sophisticated Core's IStorageWrapper: a backpack's inventory and its upgrade slots; called members only.
package net.p3pp3rf1y.sophisticatedcore.api;

import net.minecraftforge.items.IItemHandlerModifiable;

public interface IStorageWrapper {
    IItemHandlerModifiable getInventoryHandler();

    IItemHandlerModifiable getUpgradeHandler();
}
