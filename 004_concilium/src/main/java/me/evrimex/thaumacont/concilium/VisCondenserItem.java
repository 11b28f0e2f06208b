/*
 * The item of the condenser block.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

public class VisCondenserItem extends BlockItem {
    public VisCondenserItem() { super(ConciliumBlocks.CONDENSER.get(), new Item.Properties()); }
}
