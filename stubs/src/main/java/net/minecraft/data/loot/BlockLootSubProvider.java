// Stand-in for Minecraft's BlockLootSubProvider: one loot table per known block, with the common table shapes; the silk-touch branch is left out, as the stand-in loot serializer has no alternatives entry.
package net.minecraft.data.loot;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class BlockLootSubProvider implements LootTableSubProvider {
	private final Map<ResourceLocation, LootTable.Builder> map = new HashMap<>();

	/**
	 * Both arguments are ignored in this stub, unlike vanilla, which keeps them.
	 */
	protected BlockLootSubProvider(Set<Item> explosionResistant, FeatureFlagSet enabledFeatures) {
	}

	protected abstract void m_245660_();

	protected Iterable<Block> getKnownBlocks() {
		return ForgeRegistries.BLOCKS;
	}

	@Override
	public void m_245126_(BiConsumer<ResourceLocation, LootTable.Builder> output) {
		m_245660_();
		// Every known block needs a table here, whereas vanilla skips blocks that are disabled or
		// have the empty loot table.
		for (Block block : getKnownBlocks()) {
			ResourceLocation id = tableOf(block);
			LootTable.Builder builder = map.remove(id);
			if (builder == null)
				throw new IllegalStateException("Missing loottable '" + id + "' for '" + ForgeRegistries.BLOCKS.getKey(block) + "'");
			output.accept(id, builder);
		}
		if (!map.isEmpty())
			throw new IllegalStateException("Created block loot tables for non-blocks: " + map.keySet());
	}

	private static ResourceLocation tableOf(Block block) {
		ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
		return new ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_());
	}

	protected void m_247577_(Block block, LootTable.Builder table) {
		map.put(tableOf(block), table);
	}

	protected void m_246481_(Block block, Function<Block, LootTable.Builder> factory) {
		m_247577_(block, factory.apply(block));
	}

	protected void m_245724_(Block block) {
		m_246125_(block, block);
	}

	protected void m_246125_(Block block, ItemLike drop) {
		m_247577_(block, m_245602_(drop));
	}

	/**
	 * The pool has no survives-explosion condition, unlike vanilla's single-item table.
	 */
	public LootTable.Builder m_245602_(ItemLike item) {
		return LootTable.m_79147_().m_79161_(LootPool.m_79043_().m_79076_(LootItem.m_79579_(item)));
	}

	/**
	 * This stub drops one slab only, whereas vanilla drops two from a double slab.
	 */
	protected LootTable.Builder m_247233_(Block slab) {
		return m_245602_(slab);
	}

	protected static LootTable.Builder m_247502_(Block block, LootPoolEntryContainer.Builder<?> entry) {
		return LootTable.m_79147_().m_79161_(LootPool.m_79043_().m_79076_(entry));
	}

	protected LootTable.Builder m_245514_(Block block, ItemLike drop) {
		return m_247502_(block, LootItem.m_79579_(drop));
	}
}
