// Stand-in for Minecraft's LootTableSubProvider: generates a group of loot tables by id.
package net.minecraft.data.loot;

import java.util.function.BiConsumer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;

@FunctionalInterface
public interface LootTableSubProvider {
	void m_245126_(BiConsumer<ResourceLocation, LootTable.Builder> output);
}
