// Stand-in for Sophisticated Core's UpgradeContainerBase: the menu part of one installed upgrade, open or closed; called members only.
package net.p3pp3rf1y.sophisticatedcore.common.gui;

import net.minecraft.world.entity.player.Player;

public abstract class UpgradeContainerBase<W, C extends UpgradeContainerBase<W, C>> {
    protected final Player player;
    protected final int upgradeContainerId;
    protected final W upgradeWrapper;
    private final UpgradeContainerType<W, C> type;
    private boolean open;

    protected UpgradeContainerBase(Player player, int upgradeContainerId, W upgradeWrapper, UpgradeContainerType<W, C> type) {
        this.player = player; this.upgradeContainerId = upgradeContainerId; this.upgradeWrapper = upgradeWrapper; this.type = type;
    }

    public W getUpgradeWrapper() { return upgradeWrapper; }

    public boolean isOpen() { return open; }

    public void setIsOpen(boolean open) { this.open = open; }
}
