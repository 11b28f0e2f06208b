// Stand-in for Sophisticated Core's UpgradeWrapperBase: an installed upgrade stack in its storage; called members only.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;

public abstract class UpgradeWrapperBase {
    protected final IStorageWrapper storageWrapper;
    protected final ItemStack upgrade;

    protected UpgradeWrapperBase(IStorageWrapper storageWrapper, ItemStack upgrade) { this.storageWrapper = storageWrapper; this.upgrade = upgrade; }

    public ItemStack getUpgradeStack() { return upgrade; }

    /** An upgrade is on unless its tag says otherwise. */
    public boolean isEnabled() { return !upgrade.m_41782_() || !upgrade.m_41783_().m_128441_("enabled") || upgrade.m_41783_().m_128471_("enabled"); }
}
