/*
 * The tool material of thaumium: iron's mining level, more uses, faster and more enchantable,
 * repaired with thaumium ingots.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;

public enum ThaumiumToolTier implements Tier {
    INSTANCE;

    @Override public int m_6609_() { return 400; }
    @Override public float m_6624_() { return 7.0F; }
    @Override public float m_6631_() { return 2.0F; }
    @Override public int m_6604_() { return 3; }
    @Override public int m_6601_() { return 22; }
    @Override public Ingredient m_6282_() { return Ingredient.m_43929_(TCItems.material(MaterialType.THAUMIUM)); }
}
