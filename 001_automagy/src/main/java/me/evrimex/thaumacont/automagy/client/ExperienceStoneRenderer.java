/*
 * Draws the experience stone's held stack above it (DeviceItemRenderer).
 */
package me.evrimex.thaumacont.automagy.client;

import me.evrimex.thaumacont.automagy.content.InventoryBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public final class ExperienceStoneRenderer extends DeviceItemRenderer<InventoryBlockEntity> {
    public ExperienceStoneRenderer(BlockEntityRendererProvider.Context context) {
    }
}
