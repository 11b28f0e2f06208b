/*
 * The item form of a deepslate variant of the mod's ores. These variants show only where
 * DeepslateOreBlock allows them (the creative tab checks this class).
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class DeepslateOreItem extends BlockItem {
    public DeepslateOreItem(Block block) {
        super(block, new Item.Properties());
    }
}
