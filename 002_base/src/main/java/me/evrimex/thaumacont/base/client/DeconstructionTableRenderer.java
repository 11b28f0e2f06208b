/*
 * Draws the deconstruction table: the item being broken down on top.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public class DeconstructionTableRenderer extends SlotItemRenderer {
    public DeconstructionTableRenderer(BlockEntityRendererProvider.Context context) {
    }
}
