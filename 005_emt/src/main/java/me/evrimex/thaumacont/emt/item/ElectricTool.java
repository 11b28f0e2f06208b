/*
 * What the electric tools share: their EU figures come from a ToolProfile, they dig at the
 * profile's speed only while they hold the EU of one block, and each block they mine costs that
 * EU (one EU when the tools may work in the arcane bore). Their durability is the old charge
 * display's 27, or the profile's bore durability with the bore option on. Enchanting follows the
 * shared option. create builds a pickaxe or a chainsaw for a profile.
 */
package me.evrimex.thaumacont.emt.item;

import ic2.api.item.ElectricItem;
import ic2.api.item.IElectricItem;

import me.evrimex.thaumacont.emt.energy.EmtEnergyConfig;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.level.block.state.BlockState;

public interface ElectricTool extends IElectricItem {
    static Item create(ToolProfile profile) {
        return profile.pick() ? new ElectricPickaxe(profile) : new ElectricChainsaw(profile);
    }

    ToolProfile profile();

    @Override default boolean canProvideEnergy(ItemStack stack) { return false; }
    @Override default double getMaxCharge(ItemStack stack) { return profile().capacity(); }
    @Override default int getTier(ItemStack stack) { return profile().tier(); }
    @Override default double getTransferLimit(ItemStack stack) { return profile().transferLimit(); }

    /** The EU one mined block costs. */
    default double breakCost() {
        return LegacyToolConfig.TOOLS_IN_BORE.get() ? 1 : profile().breakCost();
    }

    /** The profile's speed on a block the tool is made for, while it holds one block's EU; else 1. */
    default float speed(ItemStack stack, boolean suited) {
        return suited && ElectricItem.manager.getCharge(stack) >= breakCost() ? profile().speed() : 1F;
    }

    /** Pays one block's EU for a mined block that is not broken at once. */
    default void mined(ItemStack stack, BlockState state, net.minecraft.world.level.Level level, net.minecraft.core.BlockPos pos, net.minecraft.world.entity.LivingEntity miner) {
        if (!level.f_46443_ && state.m_60800_(level, pos) != 0F) ElectricItem.manager.use(stack, breakCost(), miner);
    }

    default int durability() {
        return LegacyToolConfig.TOOLS_IN_BORE.get() && profile().boreDurability() > 0 ? profile().boreDurability() : 27;
    }

    default boolean enchantable() {
        return EmtEnergyConfig.ENCHANTING.get();
    }

    /** With enchanting on, what digging tools and breakable items take. */
    default boolean takes(Enchantment enchantment) {
        return enchantable() && (enchantment.f_44672_ == EnchantmentCategory.DIGGER || enchantment.f_44672_ == EnchantmentCategory.BREAKABLE);
    }
}
