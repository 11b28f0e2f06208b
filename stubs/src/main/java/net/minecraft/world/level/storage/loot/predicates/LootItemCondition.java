// Stand-in for Minecraft's LootItemCondition: a test a loot roll must pass.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.function.Predicate;

import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    LootItemConditionType m_7940_();

    @FunctionalInterface
    interface Builder {
        LootItemCondition m_6409_();

        /** The opposite of this condition. */
        default Builder m_81807_() {
            return () -> {
                LootItemCondition inner = m_6409_();
                return new LootItemCondition() {
                    // Returns the inner type here; Minecraft gives inverted conditions their own
                    // type.
                    @Override public LootItemConditionType m_7940_() { return inner.m_7940_(); }
                    @Override public boolean test(LootContext context) { return !inner.test(context); }
                };
            };
        }
    }
}
