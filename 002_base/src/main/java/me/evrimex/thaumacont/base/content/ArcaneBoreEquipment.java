/*
 * What an arcane bore digs with: whether it holds an excavation focus and a pickaxe, the ticks
 * between two digs (20, a tick less per potency upgrade, at least 5), the fortune it mines with
 * (the pickaxe's), the extra dig radius (enlarge upgrades), silk touch (the pickaxe's) and dowsing
 * (the focus upgrade that turns ores into native clusters). inspect reads it off the two slots.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;

public record ArcaneBoreEquipment(boolean focus, boolean pickaxe, int interval, int fortune, int area, boolean silk, boolean dowsing) {
    /** The key of the dowsing upgrade. */
    static final String DOWSING = "thaumacontinuum:dowsing";

    public static ArcaneBoreEquipment inspect(ItemStack focus, ItemStack pick) {
        boolean hasFocus = focus.m_41720_() instanceof ExcavationFocusItem;
        ExcavationFocusItem item = hasFocus ? (ExcavationFocusItem) focus.m_41720_() : null;
        int potency = hasFocus ? item.upgradeLevel(focus, FocusUpgrade.POTENCY.id) : 0;
        int area = hasFocus ? item.upgradeLevel(focus, FocusUpgrade.ENLARGE.id) : 0;
        boolean dowsing = hasFocus && item.upgradeLevel(focus, FocusUpgrade.require(DOWSING).id) > 0;
        return new ArcaneBoreEquipment(hasFocus, !pick.m_41619_(), Math.max(5, 20 - potency),
                EnchantmentHelper.m_44843_(Enchantments.f_44987_, pick), area,
                EnchantmentHelper.m_44843_(Enchantments.f_44985_, pick) > 0, dowsing);
    }

    /** Whether the bore can dig: a focus, and a digging tool with a use left in it. */
    public boolean canDig(ItemStack pick) {
        if (!focus || !pickaxe || pick.m_41619_() || !(pick.m_41720_() instanceof DiggerItem)) return false;
        return !pick.m_41763_() || pick.m_41773_() < pick.m_41776_();
    }
}
