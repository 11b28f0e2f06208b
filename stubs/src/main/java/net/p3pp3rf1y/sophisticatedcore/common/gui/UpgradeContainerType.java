// Stand-in for Sophisticated Core's UpgradeContainerType: makes the menu part of an installed upgrade; called members only.
package net.p3pp3rf1y.sophisticatedcore.common.gui;

import net.minecraft.world.entity.player.Player;

public class UpgradeContainerType<W, C extends UpgradeContainerBase<W, C>> {
    public interface IFactory<W, C extends UpgradeContainerBase<W, C>> {
        C create(Player player, int upgradeContainerId, W upgradeWrapper, UpgradeContainerType<W, C> type);
    }

    private final IFactory<W, C> factory;

    public UpgradeContainerType(IFactory<W, C> factory) { this.factory = factory; }

    public C create(Player player, int upgradeContainerId, W upgradeWrapper) { return factory.create(player, upgradeContainerId, upgradeWrapper, this); }
}
