// Stand-in for Minecraft's ItemPredicate: a test on an item stack (its items and enchantments).
package net.minecraft.advancements.critereon;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class ItemPredicate {
    private final Set<Item> items;
    private final List<EnchantmentPredicate> enchantments;

    public ItemPredicate(Set<Item> items, List<EnchantmentPredicate> enchantments) {
        this.items = items;
        this.enchantments = enchantments;
    }

    /**
     * This tests only the item and the enchantment levels, while Minecraft's predicate also checks
     * tag, count, durability, potion and NBT.
     */
    public boolean m_45049_(ItemStack stack) {
        if (items != null && !items.contains(stack.m_41720_())) return false;
        for (EnchantmentPredicate enchantment : enchantments) if (!enchantment.m_30476_(stack)) return false;
        return true;
    }

    public static class Builder {
        private Set<Item> items;
        private final List<EnchantmentPredicate> enchantments = new ArrayList<>();

        public static Builder m_45068_() { return new Builder(); }

        public Builder m_151445_(ItemLike... items) {
            java.util.Set<Item> set = new java.util.HashSet<>();
            for (ItemLike item : items) set.add(item.m_5456_());
            this.items = set;
            return this;
        }

        public Builder m_45071_(EnchantmentPredicate enchantment) { enchantments.add(enchantment); return this; }

        public ItemPredicate m_45077_() { return new ItemPredicate(items, List.copyOf(enchantments)); }
    }
}
