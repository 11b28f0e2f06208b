// Stand-in for Minecraft's LootPoolEntryContainer: one entry of a loot pool, with its conditions; when they pass it offers its weighted entries.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootPoolEntryContainer {
    protected final LootItemCondition[] f_79628_;

    protected LootPoolEntryContainer(LootItemCondition[] conditions) { this.f_79628_ = conditions; }

    public abstract LootPoolEntryType m_6751_();


    protected final boolean m_79639_(LootContext context) {
        for (LootItemCondition condition : f_79628_) if (!condition.test(context)) return false;
        return true;
    }

    /** expand: offers the entries this container holds for the draw; false when its conditions fail. */
    public abstract boolean m_6562_(LootContext context, Consumer<LootPoolEntry> output);

    public abstract static class Builder<T extends Builder<T>> {
        protected final List<LootItemCondition> conditions = new ArrayList<>();

        protected abstract T m_6897_();

        public T m_79080_(LootItemCondition.Builder condition) { conditions.add(condition.m_6409_()); return m_6897_(); }

        protected LootItemCondition[] m_79252_() { return conditions.toArray(new LootItemCondition[0]); }

        public abstract LootPoolEntryContainer m_7512_();
    }
}
