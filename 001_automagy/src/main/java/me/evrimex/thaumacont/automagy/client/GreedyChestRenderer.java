/*
 * Draws the greedy chest's held stack above it (DeviceItemRenderer).
 */
package me.evrimex.thaumacont.automagy.client;

import me.evrimex.thaumacont.automagy.content.InventoryBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public final class GreedyChestRenderer extends DeviceItemRenderer<InventoryBlockEntity> {
    public GreedyChestRenderer(BlockEntityRendererProvider.Context context) {
    }
}
