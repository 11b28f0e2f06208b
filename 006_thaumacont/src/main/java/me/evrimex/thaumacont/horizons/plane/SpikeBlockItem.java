/*
 * The item of a spike.
 */
package me.evrimex.thaumacont.horizons.plane;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

public final class SpikeBlockItem extends BlockItem {
    public SpikeBlockItem(Block block) {
        // With default item properties, this behaves like an ordinary block item.
        super(block, new Properties());
    }
}
