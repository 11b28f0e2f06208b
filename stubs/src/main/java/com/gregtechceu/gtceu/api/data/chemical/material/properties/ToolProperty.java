// Stand-in for GregTech CEu's ToolProperty: a material's tool numbers and the tool kinds made of it; called members only.
package com.gregtechceu.gtceu.api.data.chemical.material.properties;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.gregtechceu.gtceu.api.item.tool.GTToolType;

public class ToolProperty {
    private final float speed, damage;
    private final int durability, harvestLevel;
    private final Set<GTToolType> types;
    private int enchantability;

    private ToolProperty(float speed, float damage, int durability, int harvestLevel, Set<GTToolType> types) {
        this.speed = speed; this.damage = damage; this.durability = durability; this.harvestLevel = harvestLevel; this.types = types;
    }

    public void removeTypes(GTToolType... removed) { types.removeAll(List.of(removed)); }

    public static class Builder {
        private final ToolProperty property;

        private Builder(ToolProperty property) { this.property = property; }

        /** Without tool kinds the material makes every kind. */
        public static Builder of(float speed, float damage, int durability, int harvestLevel, GTToolType... types) {
            Set<GTToolType> kinds = new LinkedHashSet<>(types.length == 0 ? GTToolType.ALL : List.of(types));
            return new Builder(new ToolProperty(speed, damage, durability, harvestLevel, kinds));
        }

        public Builder enchantability(int enchantability) { property.enchantability = enchantability; return this; }

        public ToolProperty build() { return property; }
    }
}
