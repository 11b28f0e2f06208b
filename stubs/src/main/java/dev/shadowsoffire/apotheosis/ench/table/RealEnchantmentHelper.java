// Stand-in for Apotheosis's RealEnchantmentHelper: picks enchantments for a table roll; called members only.
package dev.shadowsoffire.apotheosis.ench.table;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraftforge.registries.ForgeRegistries;

public final class RealEnchantmentHelper {
    private RealEnchantmentHelper() {}

    /** The enchantments that fit the stack at this power, each at the highest level the power reaches. */
    public static List<EnchantmentInstance> getAvailableEnchantmentResults(int power, ItemStack stack, boolean treasure, Set<Enchantment> disabled) {
        List<EnchantmentInstance> found = new ArrayList<>();
        for (Enchantment enchantment : ForgeRegistries.ENCHANTMENTS.getValues()) {
            if (disabled.contains(enchantment) || enchantment.m_6591_() && !treasure || !enchantment.m_6081_(stack)) continue;
            for (int level = enchantment.m_6586_(); level >= enchantment.m_44702_(); level--)
                if (power >= enchantment.m_6183_(level) && power <= enchantment.m_6175_(level)) { found.add(new EnchantmentInstance(enchantment, level)); break; }
        }
        return found;
    }

    /** One enchantment drawn by rarity weight from those available, or none. */
    public static List<EnchantmentInstance> selectEnchantment(RandomSource random, ItemStack stack, int power, float quanta, float arcana, float rectification, boolean treasure, Set<Enchantment> disabled) {
        List<EnchantmentInstance> available = getAvailableEnchantmentResults(power, stack, treasure, disabled);
        int total = available.stream().mapToInt(e -> e.f_44947_.m_44699_().m_44716_()).sum();
        if (total <= 0) return List.of();
        int roll = random.m_188503_(total);
        for (EnchantmentInstance instance : available) {
            roll -= instance.f_44947_.m_44699_().m_44716_();
            if (roll < 0) return List.of(instance);
        }
        return List.of();
    }
}
