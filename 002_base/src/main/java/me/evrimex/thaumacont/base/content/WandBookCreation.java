/*
 * Using a casting wand on a block in the bookshelves tag turns it into a Thaumonomicon (the tag is
 * filled by the data generator with the vanilla bookshelf).
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public final class WandBookCreation {
    public static final TagKey<Block> BOOKSHELVES = BlockTags.create(ResourceLocation.parse("thaumacontinuum:wand_book_creation"));

    private WandBookCreation() {
    }
}
