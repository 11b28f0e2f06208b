/*
 * Haste, for boots and the hover harness: up to three levels, each making its wearer quicker
 * (the hover harness glides further and burns fuel slower, see HoverFuel).
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class LegacyHasteEnchantment extends Enchantment {
    static final int MAX_LEVEL = 3;

    public LegacyHasteEnchantment() {
        super(Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE, new EquipmentSlot[]{EquipmentSlot.FEET, EquipmentSlot.CHEST});
    }

    @Override
    public int m_6586_() {
        return MAX_LEVEL;
    }

    @Override
    public int m_6183_(int level) {
        return 15 + (level - 1) * 9;
    }

    @Override
    public int m_6175_(int level) {
        return m_6183_(level) + 50;
    }

    @Override
    public boolean m_6081_(ItemStack stack) {
        return canApplyAtEnchantingTable(stack);
    }

    /** Boots and the hover harness take haste. */
    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return stack.m_41720_() instanceof HoverFlight.Harness
                || stack.m_41720_() instanceof ArmorItem armor && armor.m_266204_() == ArmorItem.Type.BOOTS;
    }
}
