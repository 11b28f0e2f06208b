/*
 * The boots of the traveller: light boots that make their wearer faster on foot.
 */
package me.evrimex.thaumacont.base.content;

import java.util.UUID;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Rarity;

public class TravellerBootsItem extends ArmorItem {
    private static final UUID SPEED = UUID.fromString("1a6d6a0e-3c1b-4f0e-9e5e-7d2b9d3c5a01");

    public TravellerBootsItem() {
        super(ArmorMaterials.IRON, Type.BOOTS, new Properties().m_41497_(Rarity.RARE));
    }

    /** Worn on the feet, the boots add a fifth to walking speed. */
    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        if (slot != EquipmentSlot.FEET) return super.m_7167_(slot);
        return ImmutableMultimap.of(Attributes.f_22279_,
                new AttributeModifier(SPEED, "Traveller speed", 0.2D, AttributeModifier.Operation.MULTIPLY_BASE));
    }
}
