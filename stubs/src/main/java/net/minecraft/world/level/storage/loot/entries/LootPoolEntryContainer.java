// Stand-in for Minecraft's LootPoolEntryContainer: one entry of a loot pool, with its conditions; when they pass it offers its weighted entries.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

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

    /** An entry type's serializer: the table reads the entry's conditions and hands them in; the type reads and writes its own fields. */
    public abstract static class Serializer<T extends LootPoolEntryContainer> implements net.minecraft.world.level.storage.loot.Serializer<T> {
        @Override public void m_6170_(JsonObject json, T value, JsonSerializationContext context) { m_7219_(json, value, context); }

        @Override public T m_7561_(JsonObject json, JsonDeserializationContext context) { return m_5921_(json, context, new LootItemCondition[0]); }

        public abstract void m_7219_(JsonObject json, T value, JsonSerializationContext context);

        public abstract T m_5921_(JsonObject json, JsonDeserializationContext context, LootItemCondition[] conditions);
    }
}
