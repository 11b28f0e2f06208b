// Stand-in for Minecraft's ArmorMaterials: the vanilla armour materials that the code names.
package net.minecraft.world.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.crafting.Ingredient;

public enum ArmorMaterials implements ArmorMaterial {
    LEATHER("leather", 5, new int[]{1, 2, 3, 1}, 15, 0.0F),
    IRON("iron", 15, new int[]{2, 5, 6, 2}, 9, 0.0F),
    DIAMOND("diamond", 33, new int[]{3, 6, 8, 3}, 10, 2.0F),
    NETHERITE("netherite", 37, new int[]{3, 6, 8, 3}, 15, 3.0F);

    private static final int[] HEALTH = {13, 15, 16, 11};
    private final String name;
    private final int durabilityMultiplier;
    private final int[] defense;
    private final int enchantmentValue;
    private final float toughness;

    ArmorMaterials(String name, int durabilityMultiplier, int[] defenseBootsToHelmet, int enchantmentValue, float toughness) {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
        this.defense = defenseBootsToHelmet;
        this.enchantmentValue = enchantmentValue;
        this.toughness = toughness;
    }

    private static int index(ArmorItem.Type type) { return 3 - type.ordinal(); }

    @Override public int m_266425_(ArmorItem.Type type) { return HEALTH[index(type)] * durabilityMultiplier; }
    @Override public int m_7366_(ArmorItem.Type type) { return defense[index(type)]; }
    @Override public int m_6646_() { return enchantmentValue; }
    @Override public SoundEvent m_7344_() { return SoundEvents.f_11677_; }
    /**
     * Netherite falls into the last branch with diamond here, while Minecraft repairs netherite
     * with netherite ingots.
     */
    @Override public Ingredient m_6230_() { return Ingredient.m_43929_(this == LEATHER ? Items.f_42454_ : this == IRON ? Items.f_42416_ : Items.f_42415_); }
    @Override public String m_6082_() { return name; }
    @Override public float m_6651_() { return toughness; }
    /**
     * Minecraft gives netherite 0.1 knockback resistance; here every material gives 0.
     */
    @Override public float m_6649_() { return 0.0F; }
}
