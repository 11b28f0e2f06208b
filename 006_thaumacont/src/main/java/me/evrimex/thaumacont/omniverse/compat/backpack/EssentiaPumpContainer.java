/*
 * The menu part of the essentia pump upgrade: its three switches (pump in or out, work with
 * adjacent tanks and pipes, work with the hand) kept in the upgrade's tag, and the essentia
 * still waiting to move ("Pending").
 */
package me.evrimex.thaumacont.omniverse.compat.backpack;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;

public class EssentiaPumpContainer extends UpgradeContainerBase<ItemStack, EssentiaPumpContainer>
{
    public static final UpgradeContainerType<ItemStack, EssentiaPumpContainer> TYPE = new UpgradeContainerType<>(EssentiaPumpContainer::new);

    public EssentiaPumpContainer(Player player, int id, ItemStack upgrade, UpgradeContainerType<ItemStack, EssentiaPumpContainer> type)
    {
        super(player, id, upgrade, type);
    }

    /** A switch, on unless set off. */
    public boolean setting(String key)
    {
        return !upgradeWrapper.m_41784_().m_128441_(key) || upgradeWrapper.m_41784_().m_128471_(key);
    }

    public void setting(String key, boolean on)
    {
        upgradeWrapper.m_41784_().m_128379_(key, on);
    }

    public long pending()
    {
        return upgradeWrapper.m_41784_().m_128454_("Pending");
    }
}
