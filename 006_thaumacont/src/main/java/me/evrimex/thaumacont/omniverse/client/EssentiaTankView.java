/*
 * Draws the essentia tank's gauge at a fixed position on a storage screen, using the container's
 * current aspect, amount and capacity. render builds a bar background from a top cap, repeated
 * 18-pixel middle tiles and a bottom cap. It then paints a tinted glow texture up from the bottom
 * and lays overlay tiles over it. renderErrorOverlay and renderTooltip use the same inner area: 16
 * pixels wide and height minus 2 tall, starting ten pixels right of pos.x and one pixel below
 * pos.y.
 */
package me.evrimex.thaumacont.omniverse.client;

import java.util.ArrayList;
import java.util.Optional;

import me.evrimex.thaumacont.base.api.aspects.AspectViews;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.omniverse.compat.backpack.EssentiaTankContainer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.GuiHelper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.TextureBlitData;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.UV;

/** Drawn tube gauge for the essentia tank; it contains no slots. */
public final class EssentiaTankView {
    /**
     * Overlay tile cut from the shared controls texture at (47, 30), 16 by 18 pixels, drawn over
     * the fill.
     */
    private static final TextureBlitData OVERLAY = new TextureBlitData(
            GuiHelper.GUI_CONTROLS, Dimension.SQUARE_256, new UV(47, 30), new Dimension(16, 18));
    private final EssentiaTankContainer container;
    private final Position pos;
    private final int height;
    private final StorageScreenBase<?> screen;

    public EssentiaTankView(EssentiaTankContainer container, Position pos, int height, StorageScreenBase<?> screen) {
        this.container = container;
        this.pos = pos;
        this.height = height;
        this.screen = screen;
    }

    public void render(GuiGraphics g, int mouseX, int mouseY) {
        // Each cap is at most 18 pixels and at most half the height. Height 50 gives caps of 18,
        // one middle tile of 14 at offset 18 and the bottom cap at offset 32. Height 20 gives caps
        // of 10 and no middle tile.
        int x = pos.x() + 9, y = pos.y(), cap = Math.min(18, height / 2);
        GuiHelper.blit(g, x, y, GuiHelper.BAR_BACKGROUND_TOP, 18, cap);
        for (int offset = cap; offset < height - cap; offset += 18) {
            GuiHelper.blit(g, x, y + offset, GuiHelper.BAR_BACKGROUND_MIDDLE,
                    18, Math.min(18, height - cap - offset));
        }
        GuiHelper.blit(g, x, y + height - cap, GuiHelper.BAR_BACKGROUND_BOTTOM, 18, cap);
        Aspect aspect = container.aspect();
        if (aspect != null && container.amount() > 0) {
            // The fill is scaled to height minus 2 so it stays inside the one-pixel border, and
            // the min and max(1, capacity) guard against overfill and zero capacity. Height 50
            // with 500 of 1000 gives 24 pixels, ending at y+height-1.
            int fill = (int) ((height - 2L) * Math.min(container.amount(), container.capacity())
                    / Math.max(1, container.capacity()));
            TextureAtlasSprite sprite = Minecraft.m_91087_().m_91258_(InventoryMenu.f_39692_).apply(
                    ResourceLocation.parse("thaumacontinuum:block/animatedglow"));
            GuiHelper.renderTiledFluidTextureAtlas(g, sprite, 0xFF000000 | aspect.color(), x + 1,
                    y + height - 1 - fill, fill);
        }
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(0, 0, 100);
        // Overlay tiles repeat every 18 pixels, and the last tile is clipped to the remaining
        // height.
        for (int offset = 0; offset < height; offset += 18) {
            GuiHelper.blit(g, x + 1, y + offset, OVERLAY, 16, Math.min(18, height - offset));
        }
        g.m_280168_().m_85849_();
    }

    /**
     * The gauge takes no clicks, so a release is never consumed.
     */
    public boolean handleMouseReleased(double mouseX, double mouseY, int button) {
        return false;
    }
    public void renderErrorOverlay(GuiGraphics g) {
        screen.renderOverlay(g, StorageScreenBase.ERROR_SLOT_COLOR,
                pos.x() + 10, pos.y() + 1, 16, height - 2);
    }

    public void renderTooltip(StorageScreenBase<?> screen, GuiGraphics g, int mouseX, int mouseY) {
        // Mouse coordinates are absolute to the screen, so the GUI left and top are added to the
        // relative pos. This uses the screen argument, not the stored field.
        int x = screen.getGuiLeft() + pos.x() + 10, y = screen.getGuiTop() + pos.y() + 1;
        if (mouseX < x || mouseX >= x + 16 || mouseY < y || mouseY >= y + height - 2) {
            return;
        }
        ArrayList<Component> lines = new ArrayList<>();
        lines.add(Component.m_237115_("item.thaumacont_omniverse.essentia_tank_upgrade"));
        if (container.aspect() != null) {
            lines.add(Component.m_237113_(AspectViews.display(container.aspect()).displayName()));
        }
        // The amount line is always added, even with no aspect.
        lines.add(Component.m_237113_(container.amount() + " / " + container.capacity()));
        g.m_280677_(Minecraft.m_91087_().f_91062_, lines, Optional.empty(), mouseX, mouseY);
    }
}
