/*
 * The menu part of the arcane crafting upgrade: a three by three grid kept in the upgrade's
 * "Grid" tag and the result of the arcane recipe it matches, worked out again on each refresh
 * (every menu update and click, BackpackArcaneRefreshMixin).
 */
package me.evrimex.thaumacont.omniverse.compat.backpack;

import me.evrimex.thaumacont.base.content.TCArcane;

import net.minecraft.core.NonNullList;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;

public class ArcaneCraftingContainer extends UpgradeContainerBase<ItemStack, ArcaneCraftingContainer>
{
    public static final UpgradeContainerType<ItemStack, ArcaneCraftingContainer> TYPE = new UpgradeContainerType<>(ArcaneCraftingContainer::new);
    private ItemStack result = ItemStack.f_41583_;

    public ArcaneCraftingContainer(Player player, int id, ItemStack upgrade, UpgradeContainerType<ItemStack, ArcaneCraftingContainer> type)
    {
        super(player, id, upgrade, type);
    }

    public ItemStack result() { return result; }

    /** Reads the grid from the upgrade and finds what it crafts. */
    public void refresh()
    {
        NonNullList<ItemStack> items = NonNullList.m_122780_(9, ItemStack.f_41583_);
        ContainerHelper.m_18980_(upgradeWrapper.m_41784_().m_128469_("Grid"), items);
        TransientCraftingContainer grid = new TransientCraftingContainer(null, 3, 3, items);
        result = player.m_9236_().m_7465_().m_44015_(TCArcane.RECIPE_TYPE.get(), grid, player.m_9236_())
                .map(recipe -> recipe.m_5874_(grid, player.m_9236_().m_9598_())).orElse(ItemStack.f_41583_);
    }
}
