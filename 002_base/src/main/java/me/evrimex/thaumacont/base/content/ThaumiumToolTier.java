/*
 * The tool material of thaumium: the tools are iron's shapes with thaumium ingots, so the tier is
 * iron's, repaired with thaumium ingots.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.crafting.Ingredient;

public enum ThaumiumToolTier implements Tier {
    INSTANCE;

    @Override public int m_6609_() { return Tiers.IRON.m_6609_(); }
    @Override public float m_6624_() { return Tiers.IRON.m_6624_(); }
    @Override public float m_6631_() { return Tiers.IRON.m_6631_(); }
    @Override public int m_6604_() { return Tiers.IRON.m_6604_(); }
    @Override public int m_6601_() { return Tiers.IRON.m_6601_(); }
    @Override public Ingredient m_6282_() { return Ingredient.m_43929_(TCItems.material(MaterialType.THAUMIUM)); }
}
