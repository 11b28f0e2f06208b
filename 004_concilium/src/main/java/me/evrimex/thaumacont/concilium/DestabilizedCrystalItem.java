/*
 * The item of the crystal block.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

public class DestabilizedCrystalItem extends BlockItem {
    public DestabilizedCrystalItem() { super(ConciliumBlocks.CRYSTAL.get(), new Item.Properties()); }
}
