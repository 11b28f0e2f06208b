/*
 * The item of the modified infusion matrix, which forms a vat when a wand is used on it.
 */
package me.evrimex.thaumacont.horizons.vat;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

public final class VatMatrixItem extends BlockItem {
    public VatMatrixItem(Block block) {
        super(block, new Properties());
    }
}
