/*
 * Render types for Automagy's OBJ models. world draws a model placed in the world: solid and lit
 * by the world's light as entity models are.
 */
package me.evrimex.thaumacont.automagy.client;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public final class LegacyModelRenderTypes {
    private LegacyModelRenderTypes() {
    }

    public static RenderType world(ResourceLocation texture) {
        return RenderType.m_110458_(texture);
    }
}
