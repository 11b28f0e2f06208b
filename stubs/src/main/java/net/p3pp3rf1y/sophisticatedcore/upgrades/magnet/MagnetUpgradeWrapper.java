// Stand-in for Sophisticated Core's MagnetUpgradeWrapper: pulls items and experience into the storage; called members only.
package net.p3pp3rf1y.sophisticatedcore.upgrades.magnet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeWrapperBase;

public class MagnetUpgradeWrapper extends UpgradeWrapperBase {
    public MagnetUpgradeWrapper(IStorageWrapper storageWrapper, ItemStack upgrade) { super(storageWrapper, upgrade); }

    /** Experience pickup is on unless the upgrade's tag turns it off. */
    public boolean shouldPickupXp() { return !upgrade.m_41782_() || !upgrade.m_41783_().m_128441_("pickupXp") || upgrade.m_41783_().m_128471_("pickupXp"); }

    /** An entity just thrown by the backpack's holder is not picked up at once. */
    private boolean canNotPickup(Entity item, Entity entity) { return item.getPersistentData().m_128471_("PreventRemoteMovement"); }

    /** Each tick the magnet pulls what lies around the storage. */
    public void tick(Entity entity, Level level, BlockPos pos) {}
}
