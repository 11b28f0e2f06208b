// Stand-in for Minecraft's AttributeSupplier: an entity type's attributes and defaults; called members only.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public class AttributeSupplier {
    private final Map<Attribute, Double> defaults;

    AttributeSupplier(Map<Attribute, Double> defaults) { this.defaults = Map.copyOf(defaults); }

    /** builder. */
    public static Builder m_22244_() { return new Builder(); }

    /** createInstance: a fresh instance at this supplier's default, or null for an attribute it lacks. */
    public AttributeInstance m_22250_(Consumer<AttributeInstance> onDirty, Attribute attribute) {
        if (!defaults.containsKey(attribute)) return null;
        AttributeInstance instance = new AttributeInstance(attribute, onDirty);
        instance.m_22100_(defaults.get(attribute));
        return instance;
    }

    public static class Builder {
        private final Map<Attribute, Double> defaults = new LinkedHashMap<>();

        /** add with the attribute's own default. */
        public Builder m_22266_(Attribute attribute) { return m_22268_(attribute, attribute.m_22082_()); }

        /** add. */
        public Builder m_22268_(Attribute attribute, double value) {
            defaults.put(attribute, value);
            return this;
        }

        /** build. */
        public AttributeSupplier m_22265_() { return new AttributeSupplier(defaults); }
    }
}
