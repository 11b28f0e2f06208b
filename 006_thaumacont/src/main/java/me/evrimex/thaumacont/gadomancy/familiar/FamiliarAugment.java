/*
 * What an ethereal familiar may be augmented with, each by an item, up to three levels: damage
 * (quartz), range (feather), speed (sugar) and poison (fermented spider eye). The levels live in
 * the familiar's tag under "Augments".
 */
package me.evrimex.thaumacont.gadomancy.familiar;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public enum FamiliarAugment {
    DAMAGE, RANGE, SPEED, POISON;

    public static final int MAX_LEVEL = 3;
    private static final Map<Item, FamiliarAugment> TABLE = new HashMap<>();

    /** Fills the table of augment items. */
    public static void registerTable() {
        TABLE.put(Items.f_42127_, DAMAGE);
        TABLE.put(Items.f_42402_, RANGE);
        TABLE.put(Items.f_42501_, SPEED);
        TABLE.put(Items.f_42593_, POISON);
    }

    public static FamiliarAugment of(ItemStack stack) { return TABLE.get(stack.m_41720_()); }

    public String key() { return name().toLowerCase(Locale.ROOT); }
    public int level(ItemStack familiar) { return familiar.m_41782_() ? familiar.m_41783_().m_128469_("Augments").m_128451_(key()) : 0; }

    /** The familiar with this augment one level higher, or nothing past the last level. */
    public ItemStack raise(ItemStack familiar) {
        int level = level(familiar);
        if (level >= MAX_LEVEL) return ItemStack.f_41583_;
        ItemStack result = familiar.m_255036_(1);
        var augments = result.m_41784_().m_128469_("Augments");
        augments.m_128405_(key(), level + 1);
        result.m_41783_().m_128365_("Augments", augments);
        return result;
    }
}
