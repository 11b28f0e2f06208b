/*
 * The primordial gear set: void-metal armour whose boots keep the traveller's stride (the movement
 * provider in WitchingGadgets), and the sword, hammer and axe. Each worn piece shortens and weakens
 * harmful effects on its wearer (PrimordialEvents.setupProtection).
 */
package me.evrimex.thaumacont.gadgets;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;

public final class PrimordialGear {
    public static class Armor extends ArmorItem {
        public Armor(Type type) { super(ArmorMaterials.NETHERITE, type, new Item.Properties().m_41497_(Rarity.EPIC)); }
    }

    public static Item tool(String kind) {
        Item.Properties properties = new Item.Properties().m_41497_(Rarity.EPIC);
        return switch (kind) {
            case "sword" -> new SwordItem(Tiers.DIAMOND, 5, -2.4F, properties);
            case "axe" -> new AxeItem(Tiers.DIAMOND, 7, -3F, properties);
            default -> new PickaxeItem(Tiers.DIAMOND, 3, -2.8F, properties);
        };
    }

    /** How many primordial armour pieces the entity wears. */
    public static int pieces(LivingEntity entity) {
        int count = 0;
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET})
            if (entity.m_6844_(slot).m_41720_() instanceof Armor) count++;
        return count;
    }

    private PrimordialGear() {}
}
