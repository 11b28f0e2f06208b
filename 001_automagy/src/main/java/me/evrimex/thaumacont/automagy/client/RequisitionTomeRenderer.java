/*
 * Draws the requisition tome's held stack above it (DeviceItemRenderer).
 */
package me.evrimex.thaumacont.automagy.client;

import me.evrimex.thaumacont.automagy.content.InventoryBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public final class RequisitionTomeRenderer extends DeviceItemRenderer<InventoryBlockEntity> {
    public RequisitionTomeRenderer(BlockEntityRendererProvider.Context context) {
    }
}
