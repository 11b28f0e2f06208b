// Stand-in for Minecraft's LootItemRandomChanceCondition: passes with a fixed chance.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.world.level.storage.loot.LootContext;

public record LootItemRandomChanceCondition(float f_81921_) implements LootItemCondition {
    /**
     * Null serializer here; Minecraft's condition types carry a JSON serializer.
     */
    public static final LootItemConditionType TYPE = new LootItemConditionType(null);

    @Override public LootItemConditionType m_7940_() { return TYPE; }
    @Override public boolean test(LootContext context) { return context.m_230907_().m_188501_() < f_81921_; }

    public static LootItemCondition.Builder m_81927_(float chance) { return () -> new LootItemRandomChanceCondition(chance); }
}
