/*
 * The mod's own enchantments as the enchanting table and random enchanting see them: their
 * highest level and their weight. definition is empty for every other enchantment.
 */
package me.evrimex.thaumacont.base.content;

import java.util.Optional;

import net.minecraft.world.item.enchantment.Enchantment;

public final class LegacyRandomEnchantments {
    /** How an enchantment takes part in random enchanting. */
    public static final class Definition {
        public final int maximumLevel;
        public final int weight;

        Definition(int maximumLevel, int weight) {
            this.maximumLevel = maximumLevel;
            this.weight = weight;
        }
    }

    private LegacyRandomEnchantments() {
    }

    public static Optional<Definition> definition(Enchantment enchantment) {
        if (enchantment instanceof LegacyRepairEnchantment) return Optional.of(new Definition(LegacyRepairEnchantment.MAX_LEVEL, 2));
        if (enchantment instanceof LegacyHasteEnchantment) return Optional.of(new Definition(LegacyHasteEnchantment.MAX_LEVEL, 5));
        return Optional.empty();
    }
}
