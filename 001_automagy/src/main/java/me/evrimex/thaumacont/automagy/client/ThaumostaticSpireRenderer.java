/*
 * Draws the thaumostatic spire (DeviceItemRenderer; the spire holds no stacks, so only its block
 * model shows).
 */
package me.evrimex.thaumacont.automagy.client;

import me.evrimex.thaumacont.automagy.content.ThaumostaticSpireBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public final class ThaumostaticSpireRenderer extends DeviceItemRenderer<ThaumostaticSpireBlockEntity> {
    public ThaumostaticSpireRenderer(BlockEntityRendererProvider.Context context) {
    }
}
