// Stand-in for Minecraft's EnchantmentCategory: which items an enchantment fits; called members only.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;

/**
 * Only four of Minecraft's categories exist here, each testing items as Minecraft does.
 */
public enum EnchantmentCategory {
    WEAPON {
        @Override public boolean m_7454_(Item item) { return item instanceof SwordItem; }
    },
    DIGGER {
        @Override public boolean m_7454_(Item item) { return item instanceof DiggerItem; }
    },
    BREAKABLE {
        @Override public boolean m_7454_(Item item) { return item.m_41465_(); }
    },
    ARMOR_HEAD {
        @Override public boolean m_7454_(Item item) { return item instanceof net.minecraft.world.item.ArmorItem armor && armor.m_40402_() == net.minecraft.world.entity.EquipmentSlot.HEAD; }
    };

    /** canEnchant. */
    public abstract boolean m_7454_(Item item);
}
