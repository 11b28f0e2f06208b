/*
 * Draws the essentia locus's held stack above it (DeviceItemRenderer).
 */
package me.evrimex.thaumacont.automagy.client;

import me.evrimex.thaumacont.automagy.content.InventoryBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public final class EssentiaLocusRenderer extends DeviceItemRenderer<InventoryBlockEntity> {
    public EssentiaLocusRenderer(BlockEntityRendererProvider.Context context) {
    }
}
