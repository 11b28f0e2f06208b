/*
 * Draws the maw's held stack above it (DeviceItemRenderer).
 */
package me.evrimex.thaumacont.automagy.client;

import me.evrimex.thaumacont.automagy.content.InventoryBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public final class MawRenderer extends DeviceItemRenderer<InventoryBlockEntity> {
    public MawRenderer(BlockEntityRendererProvider.Context context) {
    }
}
