/*
 * Generates the item tag InfusionLayout.STABILIZER_ITEMS. It mirrors the block stabilizers listed
 * by TableBlockTags as items and adds Botania flowers, tags and pylons by id, keeping the item tag
 * in line with the block-side lists.
 */
package me.evrimex.thaumacont.base.data;

import java.util.concurrent.CompletableFuture;

import me.evrimex.thaumacont.base.content.InfusionLayout;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.ItemTagsProvider;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.data.ExistingFileHelper;

public class MechanismItemTags extends ItemTagsProvider {
    public MechanismItemTags(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup,
            CompletableFuture<TagsProvider.TagLookup<Block>> blocks, ExistingFileHelper helper) {
        super(output, lookup, blocks, "thaumacontinuum", helper);
    }

    @Override
    protected void m_6577_(HolderLookup.Provider lookup) {
        // Every entry below is added to this one builder for the stabilizer item tag.
        var stabilizers = m_206424_(InfusionLayout.STABILIZER_ITEMS);
        // Item forms of the stabilizer blocks, skipping blocks without an item and duplicates.
        TableBlockTags.stabilizers().stream().map(Block::m_5456_).filter(item -> item != Items.f_41852_).distinct()
                .forEach(stabilizers::m_255245_);
        // Botania shiny flowers, one per dye colour.
        for (var colour : DyeColor.values()) {
            // Builds one id per colour from that colour's DyeColor value, each ending in
            // _shiny_flower.
            stabilizers.m_176839_(ResourceLocation.parse(
                    "botania:" + colour.m_41065_() + "_shiny_flower"));
        }
        // The Botania tag and pylon lists are shared with the block tag side, so editing them in
        // TableBlockTags changes both tags.
        TableBlockTags.BOTANIA_STABILIZER_TAGS.forEach(stabilizers::m_176841_);
        TableBlockTags.BOTANIA_PYLONS.forEach(stabilizers::m_176839_);
    }

    @Override
    public String m_6055_() {
        return "Thauma Continuum infusion stability item tags";
    }
}
