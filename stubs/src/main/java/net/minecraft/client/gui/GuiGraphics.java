// Stand-in for Minecraft's GuiGraphics: the drawing calls of screens; nothing is drawn; called members only.
package net.minecraft.client.gui;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    private final com.mojang.blaze3d.vertex.PoseStack pose = new com.mojang.blaze3d.vertex.PoseStack();
    private final net.minecraft.client.Minecraft minecraft;
    private final java.util.ArrayDeque<int[]> scissors = new java.util.ArrayDeque<>();
    private final float[] color = {1, 1, 1, 1};

    public GuiGraphics(net.minecraft.client.Minecraft minecraft, net.minecraft.client.renderer.MultiBufferSource.BufferSource buffers) { this.minecraft = minecraft; }

    /** guiWidth */
    public int m_280182_() { return minecraft.m_91268_().m_85445_(); }

    /** guiHeight */
    public int m_280206_() { return minecraft.m_91268_().m_85446_(); }

    /** flush */
    public void m_280262_() { }

    /** setColor: the tint later drawing would take. */
    public void m_280246_(float red, float green, float blue, float alpha) { color[0] = red; color[1] = green; color[2] = blue; color[3] = alpha; }

    /** enableScissor: clipping rectangles nest. */
    public void m_280588_(int x1, int y1, int x2, int y2) { scissors.push(new int[] {x1, y1, x2, y2}); }

    /** disableScissor */
    public void m_280618_() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissors.pop();
    }

    /** hLine */
    public void m_280656_(int x1, int x2, int y, int color) { }

    /** vLine */
    public void m_280315_(int x, int y1, int y2, int color) { }

    /** drawString(String) with or without shadow: the x after the text. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) { return x + font.m_92895_(text); }

    /** drawString(FormattedCharSequence) with or without shadow */
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { return x; }

    /** drawWordWrap */
    public void m_280554_(Font font, net.minecraft.network.chat.FormattedText text, int x, int y, int width, int color) { }

    /** renderItem */
    public void m_280480_(net.minecraft.world.item.ItemStack stack, int x, int y) { }

    /** renderItemDecorations */
    public void m_280370_(Font font, net.minecraft.world.item.ItemStack stack, int x, int y) { }

    /** renderTooltip of one line */
    public void m_280557_(Font font, Component text, int x, int y) { }

    /** renderTooltip of lines with an optional image */
    public void m_280677_(Font font, List<Component> lines, java.util.Optional<net.minecraft.world.inventory.tooltip.TooltipComponent> image, int x, int y) { }

    /** renderTooltip of split lines */
    public void m_280245_(Font font, List<? extends FormattedCharSequence> lines, int x, int y) { }

    /** renderTooltip of split lines placed by a positioner */
    public void m_280547_(Font font, List<FormattedCharSequence> lines, net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner positioner, int x, int y) { }

    /** renderComponentHoverEffect */
    public void m_280304_(Font font, net.minecraft.network.chat.Style style, int x, int y) { }

    public void renderComponentTooltipFromElements(Font font, List<com.mojang.datafixers.util.Either<net.minecraft.network.chat.FormattedText, net.minecraft.world.inventory.tooltip.TooltipComponent>> elements, int x, int y, net.minecraft.world.item.ItemStack stack) { }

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

    /** renderTooltip of a stack: listeners of RenderTooltipEvent.Pre see it first; nothing is drawn. */
    public void m_280153_(Font font, net.minecraft.world.item.ItemStack stack, int x, int y) {
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.RenderTooltipEvent.Pre(stack, this, x, y));
    }

    /** drawString(Component) with or without shadow: the x after the text. */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { return x + font.m_92895_(text.getString()); }

    /** renderComponentTooltip */
    public void m_280666_(Font font, List<Component> lines, int x, int y) { }
}
