/*
 * The item form of an essentia tube; one per tube variant (plain, valve, filter, buffer and the
 * others of EssentiaTubeFlow), each placing its own tube block.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class EssentiaTubeItem extends BlockItem {
    public EssentiaTubeItem(Block block) {
        super(block, new Item.Properties());
    }
}
