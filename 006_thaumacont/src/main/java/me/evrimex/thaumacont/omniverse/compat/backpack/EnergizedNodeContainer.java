/*
 * The menu part of the energized node upgrade: the rates the node tab shows.
 */
package me.evrimex.thaumacont.omniverse.compat.backpack;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;

/**
 * Menu part of the energized node upgrade. It keeps no state of its own and reads everything from
 * the upgrade stack it wraps.
 */
public class EnergizedNodeContainer extends UpgradeContainerBase<ItemStack, EnergizedNodeContainer>
{
    public static final UpgradeContainerType<ItemStack, EnergizedNodeContainer> TYPE = new UpgradeContainerType<>(EnergizedNodeContainer::new);

    public EnergizedNodeContainer(Player player, int id, ItemStack upgrade, UpgradeContainerType<ItemStack, EnergizedNodeContainer> type)
    {
        super(player, id, upgrade, type);
    }

    /**
     * Reads the "Rates" tag from the upgrade stack again on each call, so the tab always reflects
     * the current tag. An upgrade stack without a tag gives an empty AspectAmounts.
     */
    public AspectAmounts rates() { return EnergizedNodeUpgradeItem.rates(upgradeWrapper); }
}
