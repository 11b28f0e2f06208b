/*
 * Draws the unseen scribe's held stack above it (DeviceItemRenderer).
 */
package me.evrimex.thaumacont.automagy.client;

import me.evrimex.thaumacont.automagy.content.InventoryBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public final class UnseenScribeRenderer extends DeviceItemRenderer<InventoryBlockEntity> {
    public UnseenScribeRenderer(BlockEntityRendererProvider.Context context) {
    }
}
