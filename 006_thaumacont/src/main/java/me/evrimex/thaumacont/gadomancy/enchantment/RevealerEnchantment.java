/*
 * The revealer: a helmet enchantment of one level that shows aura nodes and the aspect HUD as
 * goggles of revealing do. It comes only by infusion, never from an enchanting table.
 */
package me.evrimex.thaumacont.gadomancy.enchantment;

import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class RevealerEnchantment extends Enchantment {
    public RevealerEnchantment() {
        super(Rarity.RARE, EnchantmentCategory.ARMOR_HEAD, new EquipmentSlot[]{EquipmentSlot.HEAD});
    }

    /** Whether the entity's helmet carries the enchantment. */
    public static boolean active(LivingEntity living) {
        return living.m_6844_(EquipmentSlot.HEAD).getEnchantmentLevel(Gadomancy.REVEALER.get()) > 0;
    }

    @Override public boolean m_6081_(ItemStack stack) { return !stack.m_41619_() && f_44672_.m_7454_(stack.m_41720_()); }
    @Override public boolean canApplyAtEnchantingTable(ItemStack stack) { return false; }
    @Override public boolean isAllowedOnBooks() { return false; }
    @Override public boolean m_6591_() { return true; }
    @Override public boolean m_6594_() { return false; }
    @Override public boolean m_6592_() { return false; }
    @Override public int m_6586_() { return 1; }
}
