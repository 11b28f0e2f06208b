// Stand-in for Minecraft's EmptyLootItem: a pool entry that yields nothing.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class EmptyLootItem extends LootPoolSingletonContainer {
    /**
     * Null serializer in this stub; Minecraft's entry types carry one that writes and reads
     * entries as JSON.
     */
    public static final LootPoolEntryType TYPE = new LootPoolEntryType(null);

    EmptyLootItem(int weight, int quality, LootItemCondition[] conditions, LootItemFunction[] functions) {
        super(weight, quality, conditions, functions);
    }

    @Override public LootPoolEntryType m_6751_() { return TYPE; }
    @Override protected void m_6948_(Consumer<ItemStack> output, LootContext context) {}

    public static Builder m_79533_() { return new Builder(); }

    public static class Builder extends LootPoolSingletonContainer.Builder<Builder> {
        @Override protected Builder m_6897_() { return this; }
        @Override public LootPoolEntryContainer m_7512_() { return new EmptyLootItem(f_79680_, f_79681_, m_79252_(), m_79720_()); }
    }
}
