/*
 * Draws the inventarium's held stack above it (DeviceItemRenderer).
 */
package me.evrimex.thaumacont.automagy.client;

import me.evrimex.thaumacont.automagy.content.InventoryBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

/**
 * Adds nothing to DeviceItemRenderer, so the first held stack turns at the default height of 1.2.
 */
public final class InventariumRenderer extends DeviceItemRenderer<InventoryBlockEntity> {
    /**
     * The context goes unused; it is taken only to fit the renderer-provider constructor shape.
     */
    public InventariumRenderer(BlockEntityRendererProvider.Context context) {
    }
}
