/*
 * The tool material of void metal, the metal after thaumium: one vanilla tier above thaumium's
 * iron, so diamond's, with the self-repair in VoidEquipment; repaired with void ingots.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.crafting.Ingredient;

public enum VoidToolTier implements Tier {
    INSTANCE;

    @Override public int m_6609_() { return Tiers.DIAMOND.m_6609_(); }
    @Override public float m_6624_() { return Tiers.DIAMOND.m_6624_(); }
    @Override public float m_6631_() { return Tiers.DIAMOND.m_6631_(); }
    @Override public int m_6604_() { return Tiers.DIAMOND.m_6604_(); }
    @Override public int m_6601_() { return Tiers.DIAMOND.m_6601_(); }
    @Override public Ingredient m_6282_() { return Ingredient.m_43929_(TCItems.material(MaterialType.VOID)); }
}
