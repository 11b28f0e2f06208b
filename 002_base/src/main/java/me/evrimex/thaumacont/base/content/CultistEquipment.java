/*
 * The armour the crimson cultists wear: robes for the clerics, plate for the knights, the
 * fortress-grade set of the leader, and their boots. Each piece has its registry path, the legacy
 * item it maps from, its item texture, its armour slot and its style (which CultistArmorItem and
 * the armour model read). FortressMaterial is the leader's material, as strong as the mod's
 * fortress armour.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

public final class CultistEquipment {
    private CultistEquipment() {
    }

    public enum Style {
        ROBE, PLATE, LEADER, BOOTS
    }

    public enum Armor {
        ROBE_HELMET("cultist_robe_helmet", "ItemHelmetCultistRobe", "cultistrobehelm", ArmorItem.Type.HELMET, Style.ROBE),
        ROBE_CHEST("cultist_robe_chestplate", "ItemChestplateCultistRobe", "cultistrobechest", ArmorItem.Type.CHESTPLATE, Style.ROBE),
        ROBE_LEGS("cultist_robe_leggings", "ItemLeggingsCultistRobe", "cultistrobelegs", ArmorItem.Type.LEGGINGS, Style.ROBE),
        PLATE_HELMET("cultist_plate_helmet", "ItemHelmetCultistPlate", "cultistplatehelm", ArmorItem.Type.HELMET, Style.PLATE),
        PLATE_CHEST("cultist_plate_chestplate", "ItemChestplateCultistPlate", "cultistplatechest", ArmorItem.Type.CHESTPLATE, Style.PLATE),
        PLATE_LEGS("cultist_plate_leggings", "ItemLeggingsCultistPlate", "cultistplatelegs", ArmorItem.Type.LEGGINGS, Style.PLATE),
        LEADER_HELMET("cultist_leader_helmet", "ItemHelmetCultistLeaderPlate", "cultistleaderhelm", ArmorItem.Type.HELMET, Style.LEADER),
        LEADER_CHEST("cultist_leader_chestplate", "ItemChestplateCultistLeaderPlate", "cultistleaderchest", ArmorItem.Type.CHESTPLATE, Style.LEADER),
        LEADER_LEGS("cultist_leader_leggings", "ItemLeggingsCultistLeaderPlate", "cultistleaderlegs", ArmorItem.Type.LEGGINGS, Style.LEADER),
        BOOTS("cultist_boots", "ItemBootsCultist", "cultistboots", ArmorItem.Type.BOOTS, Style.BOOTS);

        public final String path;
        public final String legacy;
        public final String texture;
        public final ArmorItem.Type slot;
        public final Style style;

        Armor(String path, String legacy, String texture, ArmorItem.Type slot, Style style) {
            this.path = path;
            this.legacy = legacy;
            this.texture = texture;
            this.slot = slot;
            this.style = style;
        }
    }

    /** The cult leader's plate. */
    public enum FortressMaterial implements ArmorMaterial {
        INSTANCE;

        @Override public int m_266425_(ArmorItem.Type type) { return FortressArmorItem.MATERIAL.m_266425_(type); }
        @Override public int m_7366_(ArmorItem.Type type) { return FortressArmorItem.MATERIAL.m_7366_(type); }
        @Override public int m_6646_() { return FortressArmorItem.MATERIAL.m_6646_(); }
        @Override public SoundEvent m_7344_() { return SoundEvents.f_11677_; }
        @Override public Ingredient m_6230_() { return Ingredient.m_43929_(TCItems.material(MaterialType.THAUMIUM)); }
        @Override public String m_6082_() { return "thaumacontinuum:cultist_leader"; }
        @Override public float m_6651_() { return FortressArmorItem.MATERIAL.m_6651_(); }
        @Override public float m_6649_() { return 0.0F; }
    }
}
