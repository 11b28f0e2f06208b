// Stand-in for Minecraft's LootPoolSingletonContainer: an entry with a weight and functions that yields one kind of stack.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootPoolSingletonContainer extends LootPoolEntryContainer {
    protected final int f_79675_;
    protected final int f_79676_;
    protected final LootItemFunction[] f_79677_;

    protected LootPoolSingletonContainer(int weight, int quality, LootItemCondition[] conditions, LootItemFunction[] functions) {
        super(conditions);
        this.f_79675_ = weight;
        this.f_79676_ = quality;
        this.f_79677_ = functions;
    }

    protected abstract void m_6948_(Consumer<ItemStack> output, LootContext context);

    public int weight() { return f_79675_; }
    public LootItemFunction[] functions() { return f_79677_; }

    @Override
    public boolean m_6562_(LootContext context, Consumer<LootPoolEntry> output) {
        if (!m_79639_(context)) return false;
        output.accept(new LootPoolEntry() {
            @Override public int m_7067_(float luck) { return Math.max((int) Math.floor(f_79675_ + f_79676_ * luck), 0); }

            @Override
            public void m_6941_(Consumer<ItemStack> out, LootContext ctx) {
                m_6948_(stack -> {
                    for (LootItemFunction function : f_79677_) stack = function.apply(stack, ctx);
                    out.accept(stack);
                }, ctx);
            }
        });
        return true;
    }

    public abstract static class Builder<T extends Builder<T>> extends LootPoolEntryContainer.Builder<T> {
        protected int f_79680_ = 1;
        protected int f_79681_;
        protected final List<LootItemFunction> functions = new ArrayList<>();

        public T m_79078_(LootItemFunction.Builder function) { functions.add(function.m_7453_()); return m_6897_(); }
        public T m_79707_(int weight) { f_79680_ = weight; return m_6897_(); }
        public T m_79711_(int quality) { f_79681_ = quality; return m_6897_(); }
        protected LootItemFunction[] m_79720_() { return functions.toArray(new LootItemFunction[0]); }
    }
}
