/*
 * The supercharged Mjolnir: Mjolnir that runs on EU instead of wearing. A strike of lightning
 * costs 5000 EU and a hit 500; it holds a million EU and charges at tier 3.
 */
package me.evrimex.thaumacont.emt.item;

import ic2.api.item.ElectricItem;
import ic2.api.item.IElectricItem;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ElectricThorHammer extends ThorHammer implements IElectricItem {
    public ElectricThorHammer() {
        super(new Item.Properties().m_41487_(1), 20F);
    }

    @Override public boolean canProvideEnergy(ItemStack stack) { return false; }
    @Override public double getMaxCharge(ItemStack stack) { return 1_000_000D; }
    @Override public int getTier(ItemStack stack) { return 3; }
    @Override public double getTransferLimit(ItemStack stack) { return 10_000D; }

    @Override
    protected boolean pay(ItemStack stack, Player player) {
        return ElectricItem.manager.use(stack, 5000D, player);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        ElectricItem.manager.use(stack, 500D, attacker);
        return true;
    }
}
