// Stand-in for Apotheosis's EnchModule: the enchantment settings it keeps per enchantment; called members only.
package dev.shadowsoffire.apotheosis.ench;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.enchantment.Enchantment;

public final class EnchModule {
    private static final Map<Enchantment, EnchantmentInfo> INFO = new ConcurrentHashMap<>();

    private EnchModule() {}

    /** The settings of an enchantment; here its own level cap and power ranges. */
    public static EnchantmentInfo getEnchInfo(Enchantment enchantment) {
        return INFO.computeIfAbsent(enchantment, EnchantmentInfo::new);
    }
}
