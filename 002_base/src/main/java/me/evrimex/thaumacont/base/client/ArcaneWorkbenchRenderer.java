/*
 * Draws the arcane workbench: the wand resting in its wand slot.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public class ArcaneWorkbenchRenderer extends SlotItemRenderer {
    public ArcaneWorkbenchRenderer(BlockEntityRendererProvider.Context context) {
    }
}
