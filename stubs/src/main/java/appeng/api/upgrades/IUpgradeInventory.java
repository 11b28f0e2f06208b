// Stand-in for AE2's IUpgradeInventory: the upgrade card slots of a machine or item; called members only.
package appeng.api.upgrades;

import appeng.api.inventories.InternalInventory;
import net.minecraft.world.level.ItemLike;

public interface IUpgradeInventory extends InternalInventory {
    /** Whether a card of that kind is in one of the slots. */
    boolean isInstalled(ItemLike upgradeCard);
}
