/*
 * Draws the hourglass's held stack above it (DeviceItemRenderer).
 */
package me.evrimex.thaumacont.automagy.client;

import me.evrimex.thaumacont.automagy.content.InventoryBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public final class HourglassRenderer extends DeviceItemRenderer<InventoryBlockEntity> {
    public HourglassRenderer(BlockEntityRendererProvider.Context context) {
    }
}
