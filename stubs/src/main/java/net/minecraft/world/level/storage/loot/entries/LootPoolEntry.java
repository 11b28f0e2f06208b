// Stand-in for Minecraft's LootPoolEntry: one drawable choice of a pool, with its weight and the stacks it makes.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootPoolEntry {
    int m_7067_(float luck);

    void m_6941_(Consumer<ItemStack> output, LootContext context);
}
