/*
 * The blit calls that the ported 1.7.10 screens share. Old screens draw from 256x256 sheets by
 * pixel coordinates, from sheets of other sizes, from scaled regions and from atlas sprites; each
 * overload hands one of those forms to the matching GuiGraphics call with the texture size the
 * old code assumed.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

/** Shared texture drawing of the legacy screens. */
public final class LegacyGui {
    private LegacyGui() {
    }

    /** A width x height region at (u, v) of a 256x256 sheet. */
    public static void blit(GuiGraphics graphics, ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        graphics.m_280218_(texture, x, y, u, v, width, height);
    }

    /** A width x height region at (u, v) of a sheet of the given size. */
    public static void blit(GuiGraphics graphics, ResourceLocation texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        graphics.m_280163_(texture, x, y, u, v, width, height, textureWidth, textureHeight);
    }

    /** A regionWidth x regionHeight region drawn stretched to width x height. */
    public static void blit(GuiGraphics graphics, ResourceLocation texture, int x, int y, int width, int height, float u, float v,
            int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        graphics.m_280411_(texture, x, y, width, height, u, v, regionWidth, regionHeight, textureWidth, textureHeight);
    }

    /** An atlas sprite, such as a fluid's still texture, drawn at the given depth. */
    public static void blit(GuiGraphics graphics, int x, int y, int blitOffset, int width, int height, TextureAtlasSprite sprite) {
        graphics.m_280159_(x, y, blitOffset, width, height, sprite);
    }
}
