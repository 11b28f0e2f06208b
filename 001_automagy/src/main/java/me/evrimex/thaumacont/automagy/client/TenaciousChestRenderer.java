/*
 * Draws the tenacious chest's held stack above it (DeviceItemRenderer).
 */
package me.evrimex.thaumacont.automagy.client;

import me.evrimex.thaumacont.automagy.content.InventoryBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public final class TenaciousChestRenderer extends DeviceItemRenderer<InventoryBlockEntity> {
    public TenaciousChestRenderer(BlockEntityRendererProvider.Context context) {
    }
}
