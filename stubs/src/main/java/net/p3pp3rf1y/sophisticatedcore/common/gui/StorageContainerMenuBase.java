// Stand-in for Sophisticated Core's StorageContainerMenuBase: a storage's menu with the parts of its upgrades; called members only.
package net.p3pp3rf1y.sophisticatedcore.common.gui;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;

public abstract class StorageContainerMenuBase<S> extends AbstractContainerMenu {
    /**
     * Nothing here fills this map, so it stays empty, whereas Sophisticated Core fills it from
     * installed upgrades.
     */
    private final Map<Integer, UpgradeContainerBase<?, ?>> upgradeContainers = new LinkedHashMap<>();

    protected StorageContainerMenuBase(MenuType<?> type, int id) { super(type, id); }

    public Map<Integer, UpgradeContainerBase<?, ?>> getUpgradeContainers() { return upgradeContainers; }

    @Override public void m_38946_() { super.m_38946_(); }

    @Override public void m_150399_(int slot, int button, ClickType type, Player player) { super.m_150399_(slot, button, type, player); }
}
