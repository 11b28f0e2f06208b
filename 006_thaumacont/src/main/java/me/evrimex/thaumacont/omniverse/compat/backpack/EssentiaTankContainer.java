/*
 * The menu part of the essentia tank upgrade: what the tank tab and the inventory bar show.
 */
package me.evrimex.thaumacont.omniverse.compat.backpack;

import me.evrimex.thaumacont.base.aspect.Aspect;

import net.minecraft.world.entity.player.Player;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;

/**
 * Unlike the other upgrade menu parts, this one wraps an EssentiaTankUpgradeItem.Wrapper rather
 * than the bare stack, so each getter goes through the wrapper's tag reads.
 */
public class EssentiaTankContainer extends UpgradeContainerBase<EssentiaTankUpgradeItem.Wrapper, EssentiaTankContainer>
{
    public static final UpgradeContainerType<EssentiaTankUpgradeItem.Wrapper, EssentiaTankContainer> TYPE = new UpgradeContainerType<>(EssentiaTankContainer::new);

    public EssentiaTankContainer(Player player, int id, EssentiaTankUpgradeItem.Wrapper wrapper, UpgradeContainerType<EssentiaTankUpgradeItem.Wrapper, EssentiaTankContainer> type)
    {
        super(player, id, wrapper, type);
    }

    public int amount() { return upgradeWrapper.amount(); }

    /**
     * This is always the fixed 64 of EssentiaTankUpgradeItem, not the wrapper's capacity(aspect),
     * which is 0 for an aspect the tank does not hold.
     */
    public int capacity() { return EssentiaTankUpgradeItem.CAPACITY; }

    /**
     * Null while the tank is empty (amount 0), even if an "Aspect" entry is still stored in the
     * tag.
     */
    public Aspect aspect() { return upgradeWrapper.aspect(); }
}
