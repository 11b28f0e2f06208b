// Stand-in for Sophisticated Core's GuiHelper: drawing helpers of its screens; drawing does nothing here; called members only.
package net.p3pp3rf1y.sophisticatedcore.client.gui.utils;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ButtonDefinition;

/**
 * Both drawing methods have empty bodies, so nothing is drawn, unlike Sophisticated Core, which
 * renders textures and fluids.
 */
public final class GuiHelper {
    public static final ResourceLocation GUI_CONTROLS = new ResourceLocation("sophisticatedcore", "textures/gui/gui_controls.png");
    public static final TextureBlitData BAR_BACKGROUND_TOP = new TextureBlitData(GUI_CONTROLS, Dimension.SQUARE_256, new UV(29, 30), new Dimension(18, 18));
    public static final TextureBlitData BAR_BACKGROUND_MIDDLE = new TextureBlitData(GUI_CONTROLS, Dimension.SQUARE_256, new UV(29, 48), new Dimension(18, 18));
    public static final TextureBlitData BAR_BACKGROUND_BOTTOM = new TextureBlitData(GUI_CONTROLS, Dimension.SQUARE_256, new UV(29, 66), new Dimension(18, 18));

    private GuiHelper() {}

    public static void blit(GuiGraphics graphics, int x, int y, TextureBlitData data, int width, int height) {}

    public static void renderTiledFluidTextureAtlas(GuiGraphics graphics, TextureAtlasSprite sprite, int color, int x, int y, int height) {}

    public static ButtonDefinition.StateData getButtonStateData(UV uv, String tooltip, Dimension dimension, Position offset) {
        return new ButtonDefinition.StateData(uv, Component.m_237115_(tooltip), dimension, offset);
    }
}
