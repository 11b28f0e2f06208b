/*
 * Computes the highest enchantment level infusion may reach, and whether reaching it needs a void
 * seed. A single optional external provider, installed once through register, takes precedence in
 * both methods. Otherwise the limit comes from the enhanced flag and either the enchantment's
 * m_6586_ or a LegacyRandomEnchantments definition.
 */
package me.evrimex.thaumacont.base.api.crafting;

import java.util.Objects;
import java.util.function.ToIntFunction;

import me.evrimex.thaumacont.base.content.LegacyRandomEnchantments;

import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

/// External registration overrides the default vanilla maximum +1.
public class InfusionEnchantmentLimits {
    /**
     * Null until register succeeds; once set, it cannot be replaced.
     */
    private static ToIntFunction<Enchantment> external;

    /// Installs the single external level provider; a second registration fails.
    public static void register(ToIntFunction<Enchantment> levels) {
        if (external != null) {
            throw new IllegalStateException("Infusion enchantment cap provider already registered");
        }

        external = Objects.requireNonNull(levels);
    }

    /// Highest level infusion may reach for the enchantment.
    public static int maximum(Enchantment enchantment, boolean enhanced) {
        if (external != null) {
            // The provider's value plus one, clamped to 1..256. For example, 4 gives 5, 300 gives
            // 256 and -5 gives 1.
            return Math.max(1, Math.min(256,
                    external.applyAsInt(enchantment) + 1));
        }

        if (!enhanced) {
            // Without enhancement, a definition's maximumLevel is used when present, else m_6586_.
            return LegacyRandomEnchantments.definition(enchantment)
                    .map(data -> data.maximumLevel)
                    .orElseGet(enchantment::m_6586_);
        }

        var max = enchantment.m_6586_();
        // Enhanced: an m_6586_ of 1 stays 1 except for Enchantments.f_44962_; any other value
        // gains one, capped at 256, so 3 becomes 4.
        return max == 1 && enchantment != Enchantments.f_44962_ ? 1
                : Math.min(256, max + 1);
    }

    /// A void seed is needed only at the maximum, and then with an external provider
    /// or when an enhanced target exceeds the enchantment's own maximum.
    public static boolean requiresVoidSeed(Enchantment enchantment, int target, boolean enhanced) {
        // Example without a provider: if m_6586_ is 3, enhanced maximum is 4, so target 4 needs a
        // seed and 3 does not; non-enhanced targets never need one.
        return target == maximum(enchantment, enhanced)
                && (external != null || enhanced && target > enchantment.m_6586_());
    }
}
