/*
 * The item of a wooden block from the old mod (crates, banners): it burns as furnace fuel like
 * planks do.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;

public class LegacyWoodBlockItem extends BlockItem {
    public LegacyWoodBlockItem(Block block, Properties properties) { super(block, properties); }
    @Override public int getBurnTime(ItemStack stack, RecipeType<?> type) { return 300; }
}
