/*
 * The screen shader that distorts the view during warp events, at
 * assets/thaumacontinuum/shaders/post/warp.json. A resource reload records whether the shader is
 * present.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public final class WarpPostEffects {
    public static final ResourceLocation SHADER = ResourceLocation.parse("thaumacontinuum:shaders/post/warp.json");
    private static boolean available;

    private WarpPostEffects() {
    }

    public static void reload(ResourceManager resources) {
        available = resources.m_213713_(SHADER).isPresent();
    }
}
