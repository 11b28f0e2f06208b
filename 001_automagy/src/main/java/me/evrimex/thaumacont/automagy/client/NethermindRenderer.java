/*
 * Draws the Nethermind's held stack above it (DeviceItemRenderer).
 */
package me.evrimex.thaumacont.automagy.client;

import me.evrimex.thaumacont.automagy.content.InventoryBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

/**
 * Keeps the inherited default height of 1.2 for the turning stack.
 */
public final class NethermindRenderer extends DeviceItemRenderer<InventoryBlockEntity> {
    /**
     * The context argument is ignored; nothing is cached from it.
     */
    public NethermindRenderer(BlockEntityRendererProvider.Context context) {
    }
}
