/*
 * The tool material of void metal: diamond-like speed and damage with few uses, made up for by
 * the self-repair in VoidEquipment; repaired with void ingots.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;

public enum VoidToolTier implements Tier {
    INSTANCE;

    @Override public int m_6609_() { return 150; }
    @Override public float m_6624_() { return 8.0F; }
    @Override public float m_6631_() { return 3.0F; }
    @Override public int m_6604_() { return 4; }
    @Override public int m_6601_() { return 10; }
    @Override public Ingredient m_6282_() { return Ingredient.m_43929_(TCItems.material(MaterialType.VOID)); }
}
