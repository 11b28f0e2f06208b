// Stand-in for Minecraft's LootPool: rolls a number of times and each time draws one entry by weight among those whose conditions pass.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootPool {
    final List<LootPoolEntryContainer> f_79023_;
    final List<LootItemCondition> f_79024_;
    final List<LootItemFunction> f_79026_;
    NumberProvider f_79028_;
    private final String name;

    LootPool(List<LootPoolEntryContainer> entries, List<LootItemCondition> conditions, List<LootItemFunction> functions, NumberProvider rolls, String name) {
        this.f_79023_ = entries;
        this.f_79024_ = conditions;
        this.f_79026_ = functions;
        this.f_79028_ = rolls;
        this.name = name;
    }

    public String getName() { return name; }
    public List<LootPoolEntryContainer> entries() { return f_79023_; }
    public NumberProvider rolls() { return f_79028_; }

    public void m_79053_(Consumer<ItemStack> output, LootContext context) {
        for (LootItemCondition condition : f_79024_) if (!condition.test(context)) return;
        Consumer<ItemStack> decorated = stack -> {
            for (LootItemFunction function : f_79026_) stack = function.apply(stack, context);
            output.accept(stack);
        };
        // The game's pool adds bonus rolls, its bonus-roll value times the luck rounded down; this
        // stub has no bonus rolls, so luck changes only entry weights.
        int rolls = f_79028_.m_142683_(context);
        for (int i = 0; i < rolls; i++) {
            List<net.minecraft.world.level.storage.loot.entries.LootPoolEntry> usable = new ArrayList<>();
            int[] total = {0};
            for (LootPoolEntryContainer container : f_79023_)
                container.m_6562_(context, entry -> {
                    int weight = entry.m_7067_(context.m_78945_());
                    if (weight > 0) { usable.add(entry); total[0] += weight; }
                });
            if (usable.isEmpty()) continue;
            if (usable.size() == 1) { usable.get(0).m_6941_(decorated, context); continue; }
            int pick = context.m_230907_().m_188503_(total[0]);
            for (var entry : usable) {
                pick -= entry.m_7067_(context.m_78945_());
                if (pick < 0) { entry.m_6941_(decorated, context); break; }
            }
        }
    }

    public static Builder m_79043_() { return new Builder(); }

    public static class Builder {
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();
        private final List<LootItemCondition> conditions = new ArrayList<>();
        private final List<LootItemFunction> functions = new ArrayList<>();
        private NumberProvider rolls = ConstantValue.m_165692_(1.0F);
        private String name;

        public Builder m_165133_(NumberProvider rolls) { this.rolls = rolls; return this; }
        public Builder m_79076_(LootPoolEntryContainer.Builder<?> entry) { entries.add(entry.m_7512_()); return this; }
        public Builder m_79080_(LootItemCondition.Builder condition) { conditions.add(condition.m_6409_()); return this; }
        public Builder m_79078_(LootItemFunction.Builder function) { functions.add(function.m_7453_()); return this; }
        public Builder name(String name) { this.name = name; return this; }
        public LootPool m_79082_() { return new LootPool(entries, conditions, functions, rolls, name); }
    }
}
