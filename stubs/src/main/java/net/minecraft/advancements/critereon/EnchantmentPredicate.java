// Stand-in for Minecraft's EnchantmentPredicate: an enchantment whose level on a stack must lie in a range.
package net.minecraft.advancements.critereon;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public class EnchantmentPredicate {
    private final Enchantment enchantment;
    private final MinMaxBounds.Ints level;

    public EnchantmentPredicate(Enchantment enchantment, MinMaxBounds.Ints level) {
        this.enchantment = enchantment;
        this.level = level;
    }

    public boolean m_30476_(ItemStack stack) {
        return level.m_55390_(EnchantmentHelper.m_44843_(enchantment, stack));
    }
}
