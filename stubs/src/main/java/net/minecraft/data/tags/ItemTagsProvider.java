// Stand-in for Minecraft's ItemTagsProvider: item tags, with block tags copied over from a block tag provider.
package net.minecraft.data.tags;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class ItemTagsProvider extends TagsProvider<Item> {
	private final CompletableFuture<TagsProvider.TagLookup<Block>> blockTags;

	public ItemTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, CompletableFuture<TagsProvider.TagLookup<Block>> blockTags, String modId, ExistingFileHelper helper) {
		super(output, Registries.f_256913_, lookupProvider, modId, helper, ForgeRegistries.ITEMS::getKey);
		this.blockTags = blockTags;
	}

	/** Copies a block tag's entries, as written, into the item tag of the same shape. */
	protected void m_206421_(TagKey<Block> blockTag, TagKey<Item> itemTag) {
		f_126543_.computeIfAbsent(itemTag.f_203868_(), key -> new ArrayList<>()).addAll(blockTags.join().apply(blockTag).orElse(List.of()));
	}
}
