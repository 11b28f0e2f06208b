/*
 * Thaumium fortress armour: thaumium pieces infused one vanilla grade above thaumium's iron, so
 * diamond's numbers, repaired with thaumium; it takes runic shielding and gives its wearer extra
 * toughness (TCAttributes).
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.crafting.Ingredient;

public class FortressArmorItem extends ArmorItem implements RepairableItem, RunicGear {
    static final ArmorMaterial MATERIAL = new ArmorMaterial() {
        @Override public int m_266425_(Type type) { return ArmorMaterials.DIAMOND.m_266425_(type); }
        @Override public int m_7366_(Type type) { return ArmorMaterials.DIAMOND.m_7366_(type); }
        @Override public int m_6646_() { return ArmorMaterials.DIAMOND.m_6646_(); }
        @Override public SoundEvent m_7344_() { return SoundEvents.f_11677_; }
        @Override public Ingredient m_6230_() { return Ingredient.m_43929_(TCItems.material(MaterialType.THAUMIUM)); }
        @Override public String m_6082_() { return "thaumacontinuum:fortress"; }
        @Override public float m_6651_() { return ArmorMaterials.DIAMOND.m_6651_(); }
        @Override public float m_6649_() { return 0.0F; }
    };

    public FortressArmorItem(Type type) {
        super(MATERIAL, type, new Properties().m_41497_(Rarity.RARE));
    }
}
