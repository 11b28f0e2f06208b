/*
 * Draws the golem workbench's held stack above it (DeviceItemRenderer).
 */
package me.evrimex.thaumacont.automagy.client;

import me.evrimex.thaumacont.automagy.content.InventoryBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public final class GolemWorkbenchRenderer extends DeviceItemRenderer<InventoryBlockEntity> {
    public GolemWorkbenchRenderer(BlockEntityRendererProvider.Context context) {
    }
}
