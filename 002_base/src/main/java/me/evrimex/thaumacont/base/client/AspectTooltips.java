/*
 * Aspect rows in tooltips and screens. A Cell is one aspect icon with a short amount text in the
 * corner; a Row is a label followed by cells; Data is the tooltip line that holds rows and wraps
 * them to a width. Data reaches the screen through the tooltip component factory registered here,
 * which lays the cells out in 18-pixel steps and starts a new line when the width is used up.
 * Aspects the player has not discovered, or cells with an empty tag, show the unknown icon.
 */
package me.evrimex.thaumacont.base.client;

import java.util.List;

import me.evrimex.thaumacont.base.api.client.ClientAspectViews;
import me.evrimex.thaumacont.base.config.TCConfig;
import me.evrimex.thaumacont.base.research.InventoryAspectDisplay;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class AspectTooltips {
    /** Drawn for a cell whose aspect the player cannot see yet. */
    private static final ResourceLocation UNKNOWN = ResourceLocation.parse("thaumacontinuum:textures/aspects/_unknown.png");
    /** Horizontal and vertical step of the cells. */
    private static final int CELL = 18;

    private AspectTooltips() {
    }

    /** One aspect icon with its amount text; the colour applies to the text. */
    public record Cell(String tag, String amount, int color) {
        public Cell(String tag, String amount) {
            this(tag, amount, 0xFFFFFFFF);
        }
    }

    /** A label followed by its cells. */
    public record Row(Component label, List<Cell> cells) {
    }

    /** Tooltip data: rows wrapped to maxWidth pixels. */
    public record Data(List<Row> rows, int maxWidth) implements TooltipComponent {
    }

    /** Aspect tooltips show when the client setting asks for them always or shift is held. */
    public static boolean enabled() {
        return InventoryAspectDisplay.visible(TCConfig.CLIENT.displayAspects.get(), Screen.m_96638_());
    }

    /** Draws one cell with its top-left corner at (x, y). */
    public static void draw(GuiGraphics graphics, Font font, Cell cell, int x, int y) {
        boolean known = !cell.tag().isEmpty() && ClientAspectViews.visible(cell.tag());
        LegacyGui.blit(graphics, known ? ClientAspectViews.texture(cell.tag()) : UNKNOWN, x, y, 0.0F, 0.0F, 16, 16, 16, 16);
        if (!cell.amount().isEmpty()) {
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(0, 0, 200);
            graphics.m_280488_(font, cell.amount(), x + 17 - font.m_92895_(cell.amount()), y + 9, cell.color());
            graphics.m_280168_().m_85849_();
        }
    }

    @SubscribeEvent
    public static void factories(RegisterClientTooltipComponentFactoriesEvent event) {
        event.register(Data.class, Lines::new);
    }

    /** The drawable form of Data: each row's label, then its cells wrapped to the width. */
    private static final class Lines implements ClientTooltipComponent {
        private final Data data;

        Lines(Data data) {
            this.data = data;
        }

        private int perLine() {
            return Math.max(1, data.maxWidth() / CELL);
        }

        @Override
        public int m_142103_() {
            int height = 0;
            for (Row row : data.rows()) {
                height += row.label().getString().isEmpty() ? 0 : 10;
                height += (row.cells().size() + perLine() - 1) / perLine() * CELL;
            }
            return height;
        }

        @Override
        public int m_142069_(Font font) {
            int width = 0;
            for (Row row : data.rows())
                width = Math.max(width, Math.max(font.m_92895_(row.label().getString()), Math.min(row.cells().size(), perLine()) * CELL));
            return width;
        }

        @Override
        public void m_183452_(Font font, int x, int y, GuiGraphics graphics) {
            for (Row row : data.rows()) {
                if (!row.label().getString().isEmpty()) {
                    graphics.m_280430_(font, row.label(), x, y, 0xFFFFFFFF);
                    y += 10;
                }
                for (int i = 0; i < row.cells().size(); i++)
                    draw(graphics, font, row.cells().get(i), x + i % perLine() * CELL, y + i / perLine() * CELL);
                y += (row.cells().size() + perLine() - 1) / perLine() * CELL;
            }
        }
    }
}
