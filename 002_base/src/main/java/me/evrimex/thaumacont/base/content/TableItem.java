/*
 * The item form of the wooden table, and of the research table made from it (the same block,
 * drawn with research notes on it).
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class TableItem extends BlockItem {
    private final boolean research;

    public TableItem(Block block, boolean research) {
        super(block, new Item.Properties());
        this.research = research;
    }

    public boolean research() {
        return research;
    }
}
