/*
 * The armour material of thaumium: the pieces are iron's shapes with thaumium ingots, so the
 * numbers are iron armour's, repaired with thaumium ingots.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.crafting.Ingredient;

public enum ThaumiumArmorMaterial implements ArmorMaterial {
    INSTANCE;

    @Override public int m_266425_(ArmorItem.Type type) { return ArmorMaterials.IRON.m_266425_(type); }
    @Override public int m_7366_(ArmorItem.Type type) { return ArmorMaterials.IRON.m_7366_(type); }
    @Override public int m_6646_() { return ArmorMaterials.IRON.m_6646_(); }
    @Override public SoundEvent m_7344_() { return SoundEvents.f_11677_; }
    @Override public Ingredient m_6230_() { return Ingredient.m_43929_(TCItems.material(MaterialType.THAUMIUM)); }
    @Override public String m_6082_() { return "thaumacontinuum:thaumium"; }
    @Override public float m_6651_() { return 0.0F; }
    @Override public float m_6649_() { return 0.0F; }
}
