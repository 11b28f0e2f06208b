/*
 * Block tags that sort what an arcane ear hears a note block play by the block under it: rock,
 * glass and wood each give their own instrument.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public final class ArcaneEarListening {
    public static final TagKey<Block> ROCK = BlockTags.create(ResourceLocation.parse("thaumacontinuum:arcane_ear/rock"));
    public static final TagKey<Block> GLASS = BlockTags.create(ResourceLocation.parse("thaumacontinuum:arcane_ear/glass"));
    public static final TagKey<Block> WOOD = BlockTags.create(ResourceLocation.parse("thaumacontinuum:arcane_ear/wood"));

    private ArcaneEarListening() {
    }
}
