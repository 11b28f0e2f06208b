/*
 * The item of the lithographer block.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

public class LithographerItem extends BlockItem {
    public LithographerItem() { super(ConciliumBlocks.LITHOGRAPHER.get(), new Item.Properties()); }
}
