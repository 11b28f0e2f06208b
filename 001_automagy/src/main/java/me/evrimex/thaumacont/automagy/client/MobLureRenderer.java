/*
 * Draws the mob lure's held stack above it (DeviceItemRenderer).
 */
package me.evrimex.thaumacont.automagy.client;

import me.evrimex.thaumacont.automagy.content.InventoryBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public final class MobLureRenderer extends DeviceItemRenderer<InventoryBlockEntity> {
    public MobLureRenderer(BlockEntityRendererProvider.Context context) {
    }
}
