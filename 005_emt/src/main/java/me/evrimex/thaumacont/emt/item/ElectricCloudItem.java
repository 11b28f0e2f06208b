/*
 * The electric cloud as an item: placed as its block.
 */
package me.evrimex.thaumacont.emt.item;

import me.evrimex.thaumacont.emt.ElectroMagicTools;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

public class ElectricCloudItem extends BlockItem {
    public ElectricCloudItem() {
        super(ElectroMagicTools.CLOUD.get(), new Item.Properties());
    }
}
