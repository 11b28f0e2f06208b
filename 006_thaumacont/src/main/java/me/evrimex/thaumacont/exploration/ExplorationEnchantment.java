/*
 * The three enchantments, told apart by name. Binding (on a sword, up to III) roots what it hits
 * for a second per level; disarm (on a sword, up to III) makes the struck mob drop its held item,
 * one chance in ten per level; night vision (on a helmet) lets its wearer see in the dark.
 * ExplorationEvents carries out their effects.
 */
package me.evrimex.thaumacont.exploration;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class ExplorationEnchantment extends Enchantment {
    public final String name;

    public ExplorationEnchantment(String name) {
        super(Rarity.RARE, name.equals("night_vision") ? EnchantmentCategory.ARMOR_HEAD : EnchantmentCategory.WEAPON,
                new EquipmentSlot[]{name.equals("night_vision") ? EquipmentSlot.HEAD : EquipmentSlot.MAINHAND});
        this.name = name;
    }

    @Override
    public int m_6586_() {
        return name.equals("night_vision") ? 1 : 3;
    }
}
