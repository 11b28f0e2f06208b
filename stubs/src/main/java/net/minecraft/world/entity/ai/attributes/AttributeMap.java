// Stand-in for Minecraft's AttributeMap: one living entity's attribute instances, made on first use from its type's supplier.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

public class AttributeMap {
    private final AttributeSupplier supplier;
    private final Map<Attribute, AttributeInstance> instances = new HashMap<>();

    public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }

    /** The instance for the attribute, or null when the entity's type does not have it. */
    public AttributeInstance m_22146_(Attribute attribute) {
        return instances.computeIfAbsent(attribute, a -> supplier == null ? null : supplier.m_22250_(i -> {}, a));
    }

    public boolean m_22171_(Attribute attribute) { return m_22146_(attribute) != null; }

    public double m_22181_(Attribute attribute) {
        AttributeInstance instance = m_22146_(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.m_22087_());
        return instance.m_22135_();
    }
}
