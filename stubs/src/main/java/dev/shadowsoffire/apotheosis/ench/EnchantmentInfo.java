// Stand-in for Apotheosis's EnchantmentInfo: an enchantment's level cap and power range per level; called members only.
package dev.shadowsoffire.apotheosis.ench;

import net.minecraft.world.item.enchantment.Enchantment;

public class EnchantmentInfo {
    private final Enchantment enchantment;

    public EnchantmentInfo(Enchantment enchantment) { this.enchantment = enchantment; }

    public int getMaxLevel() { return enchantment.m_6586_(); }

    public int getMinPower(int level) { return enchantment.m_6183_(level); }

    public int getMaxPower(int level) { return enchantment.m_6175_(level); }
}
