// Stand-in for Minecraft's ArmorItem: a wearable piece of a material; called members only.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

/**
 * This stub gives no armour, toughness or knockback attribute modifiers for the slot and does not
 * equip on use, both of which Minecraft's ArmorItem does.
 */
public class ArmorItem extends Item {
    protected final Type f_265916_;
    protected final ArmorMaterial f_40379_;
    private final int defense;
    private final float toughness;

    public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(properties.m_41499_(material.m_266425_(type)));
        this.f_40379_ = material;
        this.f_265916_ = type;
        this.defense = material.m_7366_(type);
        this.toughness = material.m_6651_();
    }

    /** getMaterial. */
    public ArmorMaterial m_40401_() { return f_40379_; }

    /** getEquipmentSlot. */
    public EquipmentSlot m_40402_() { return f_265916_.m_266308_(); }

    /** getType. */
    public Type m_266204_() { return f_265916_; }

    /** getDefense. */
    public int m_40404_() { return defense; }

    /** getToughness. */
    public float m_40405_() { return toughness; }

    @Override
    public int m_6473_() { return f_40379_.m_6646_(); }

    @Override
    public boolean m_6832_(ItemStack stack, ItemStack repair) { return f_40379_.m_6230_().test(repair) || super.m_6832_(stack, repair); }

    /** The four armour pieces and their slots. */
    public enum Type {
        HELMET(EquipmentSlot.HEAD, "helmet"),
        CHESTPLATE(EquipmentSlot.CHEST, "chestplate"),
        LEGGINGS(EquipmentSlot.LEGS, "leggings"),
        BOOTS(EquipmentSlot.FEET, "boots");

        private final EquipmentSlot slot;
        private final String name;

        Type(EquipmentSlot slot, String name) {
            this.slot = slot;
            this.name = name;
        }

        /** getSlot. */
        public EquipmentSlot m_266308_() { return slot; }

        /** getName. */
        public String m_266355_() { return name; }
    }
}
