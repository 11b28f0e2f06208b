/*
 * The item form of a node device. It is a plain block item, so a device picked up with its data
 * (BlockEntityTag) keeps it when set down again.
 */
package me.evrimex.thaumacont.horizons.node;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

public final class DeviceBlockItem extends BlockItem {
    public DeviceBlockItem(Block block) {
        super(block, new Properties());
    }
}
