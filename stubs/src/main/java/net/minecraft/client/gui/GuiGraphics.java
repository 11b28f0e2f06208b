// Stand-in for Minecraft's GuiGraphics: the drawing calls of screens; nothing is drawn; called members only.
package net.minecraft.client.gui;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    private final com.mojang.blaze3d.vertex.PoseStack pose = new com.mojang.blaze3d.vertex.PoseStack();

    /** pose */
    public com.mojang.blaze3d.vertex.PoseStack m_280168_() { return pose; }

    /** blit from a 256x256 texture */
    public void m_280218_(net.minecraft.resources.ResourceLocation texture, int x, int y, int u, int v, int width, int height) { }

    /** blit with a texture size */
    public void m_280163_(net.minecraft.resources.ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) { }

    /** blit of a scaled region with a texture size */
    public void m_280411_(net.minecraft.resources.ResourceLocation texture, int x, int y, int width, int height, float u, float v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) { }

    /** blit of an atlas sprite */
    public void m_280159_(int x, int y, int blitOffset, int width, int height, net.minecraft.client.renderer.texture.TextureAtlasSprite sprite) { }

    /** drawCenteredString(Component) */
    public void m_280653_(Font font, Component text, int x, int y, int color) { }

    /** drawCenteredString(String) */
    public void m_280137_(Font font, String text, int x, int y, int color) { }

    /** drawString(Component): the x after the text. */
    public int m_280430_(Font font, Component text, int x, int y, int color) { return x + font.m_92895_(text.getString()); }

    /** drawString(String) */
    public int m_280488_(Font font, String text, int x, int y, int color) { return x + font.m_92895_(text); }

    /** drawString(FormattedCharSequence) */
    public int m_280648_(Font font, FormattedCharSequence text, int x, int y, int color) { return x; }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) { }

    /** renderComponentTooltip */
    public void m_280666_(Font font, List<Component> lines, int x, int y) { }
}
