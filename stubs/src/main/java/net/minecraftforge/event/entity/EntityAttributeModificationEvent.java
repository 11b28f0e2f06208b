// Stand-in for Forge's EntityAttributeModificationEvent: adds attributes to entity types that already have suppliers.
package net.minecraftforge.event.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeModificationEvent extends Event {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> builders;

    public EntityAttributeModificationEvent(Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> builders) { this.builders = builders; }

    public void add(EntityType<? extends LivingEntity> type, Attribute attribute, double value) {
        AttributeSupplier.Builder builder = builders.get(type);
        // This stub silently skips a type that has no builder in the map, in this overload and the
        // one below; Forge instead creates a builder from the type's default attribute supplier
        // and adds the attribute to that.
        if (builder != null) builder.m_22268_(attribute, value);
    }

    public void add(EntityType<? extends LivingEntity> type, Attribute attribute) {
        AttributeSupplier.Builder builder = builders.get(type);
        if (builder != null) builder.m_22266_(attribute);
    }

    public List<EntityType<? extends LivingEntity>> getTypes() { return new ArrayList<>(builders.keySet()); }
}
