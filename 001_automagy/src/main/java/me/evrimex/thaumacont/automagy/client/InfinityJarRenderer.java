/*
 * Draws the creative infinity jar, always full (ExperienceJarRenderer).
 */
package me.evrimex.thaumacont.automagy.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public final class InfinityJarRenderer extends ExperienceJarRenderer {
    public InfinityJarRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }
}
