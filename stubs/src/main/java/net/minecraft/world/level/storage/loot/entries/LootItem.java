// Stand-in for Minecraft's LootItem: a pool entry that yields one stack of an item.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class LootItem extends LootPoolSingletonContainer {
    /**
     * Null serializer in this stub, unlike Minecraft, whose item entry type carries one that
     * writes and reads the entry as JSON.
     */
    public static final LootPoolEntryType TYPE = new LootPoolEntryType(null);
    final Item f_79564_;

    LootItem(Item item, int weight, int quality, LootItemCondition[] conditions, LootItemFunction[] functions) {
        super(weight, quality, conditions, functions);
        this.f_79564_ = item;
    }

    @Override public LootPoolEntryType m_6751_() { return TYPE; }

    public Item item() { return f_79564_; }

    @Override
    protected void m_6948_(Consumer<ItemStack> output, LootContext context) { output.accept(new ItemStack(f_79564_)); }

    public static Builder m_79579_(ItemLike item) { return new Builder(item.m_5456_()); }

    public static class Builder extends LootPoolSingletonContainer.Builder<Builder> {
        private final Item item;

        Builder(Item item) { this.item = item; }

        @Override protected Builder m_6897_() { return this; }
        @Override public LootPoolEntryContainer m_7512_() { return new LootItem(item, f_79680_, f_79681_, m_79252_(), m_79720_()); }
    }
}
