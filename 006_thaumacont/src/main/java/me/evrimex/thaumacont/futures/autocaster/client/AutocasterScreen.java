/*
 * Draws the autocaster turret's container screen and turns clicks into numbered menu button
 * events. Setup adds four target-filter buttons that send ids 0–3 and one toggle button that sends
 * id 4, all through the client game mode with the menu's container id. Each frame the background
 * pass reads the turret on the menu for health, range and enabled state, and reads the wand in
 * slot 0 for per-primal vis bars. The render pass then adds hover tooltips for empty slots and for
 * those same bars.
 */
package me.evrimex.thaumacont.futures.autocaster.client;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.futures.autocaster.AutocasterMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class AutocasterScreen extends AbstractContainerScreen<AutocasterMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.parse("thaumacont_futures:textures/gui/autocaster.png");

    public AutocasterScreen(AutocasterMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The panel is 175 by 232, and every offset below is relative to the corner held in
        // f_97735_ and f_97736_.
        f_97726_ = 175;
        f_97727_ = 232;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        for (int i = 0; i < 4; i++) {
            // Copy of the loop index, so each anonymous button captures its own target id.
            int key = i;
            // Rows start 13 pixels down and step 14, so the 12-pixel buttons leave a 2-pixel gap;
            // row 3 sits at y 55.
            m_142416_(new AbstractButton(
                    f_97735_ + 90, f_97736_ + 13 + i * 14, 83, 12,
                    Component.m_237115_("thaumicfutures.autocaster.target." + i)
            ) {
                @Override
                public void m_5691_() {
                    if (f_96541_.f_91072_ != null) {
                        f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, key);
                    }
                }

                @Override
                protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
                    // The icon comes from texture row 24 when the turret targets this category and
                    // from row 16 otherwise.
                    graphics.m_280218_(TEXTURE, m_252754_(), m_252907_() + 1, 192, f_97732_.turret.targets(key) ? 24 : 16, 8, 8);
                    small(graphics, m_6035_(), m_252754_() + 12, m_252907_() + 1, m_198029_() ? 0xFFFFBB : 0xFFFFFF, 0.70F);
                }

                @Override
                protected void m_168797_(NarrationElementOutput output) {
                    m_168802_(output);
                }
            });
        }
        // Id 4 is the one value outside the target range 0–3, so the menu can tell the toggle
        // apart from the filters.
        m_142416_(Button.m_253074_(Component.m_237115_("thaumicfutures.autocaster.toggle"), button -> {
            if (f_96541_.f_91072_ != null) {
                f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, 4);
            }
        }).m_252987_(f_97735_ + 8, f_97736_ + 214, 159, 18).m_253136_());
    }

    /**
     * Translating before scaling keeps x and y in unscaled screen pixels, and the push/pop pair
     * keeps the scale from reaching later draws.
     */
    private void small(GuiGraphics graphics, Component text, int x, int y, int color, float scale) {
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(x, y, 0);
        graphics.m_280168_().m_85841_(scale, scale, 1);
        graphics.m_280614_(f_96547_, text, 0, 0, color, false);
        graphics.m_280168_().m_85849_();
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // The title is drawn at y −12, above the panel's top edge.
        graphics.m_280614_(f_96547_, f_96539_, 8, -12, 0xFFFFFF, false);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.m_280218_(TEXTURE, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);
        // Health bar width out of 39 pixels: 10 of 20 health gives 19.5, which rounds to 20.
        int hp = Math.round(39.0F * f_97732_.turret.m_21223_() / f_97732_.turret.m_21233_());
        graphics.m_280218_(TEXTURE, f_97735_ + 24, f_97736_ + 59, 192, 48, hp, 6);
        graphics.m_280218_(TEXTURE, f_97735_ + 64, f_97736_ + 28, 7, 83, 18, 18);
        small(graphics, Component.m_237115_("thaumicfutures.autocaster.eu"), f_97735_ + 64, f_97736_ + 48, 0xCCCCCC, 0.65F);
        small(graphics, Component.m_237110_("thaumicfutures.autocaster.range", (int) f_97732_.turret.attackRange()),
                f_97735_ + 24, f_97736_ + 9, 0xFFFFFF, 0.60F);

        ItemStack wand = f_97732_.m_38853_(0).m_7993_();
        // Vis bars appear only when slot 0 holds a casting wand; any other item or an empty slot
        // skips the whole block.
        if (wand.m_41720_() instanceof CastingWandItem item) {
            List<Aspect> aspects = TCAspects.catalog().primals().stream().sorted(Comparator.comparing(Aspect::tag)).toList();
            for (int i = 0; i < aspects.size(); i++) {
                Aspect aspect = aspects.get(i);
                int x = f_97735_ + 8 + i * 27;
                int amount = item.vis(wand, aspect);
                int capacity = item.capacity(wand);
                graphics.m_280509_(x, f_97736_ + 173, x + 23, f_97736_ + 193, 0xFF252329);
                // Fill height out of 18 pixels, computed in long so the product cannot overflow; a
                // capacity of zero or less gives an empty bar instead of a division error. For
                // example, 250 of 1000 gives 4500 / 1000 = 4.
                int height = capacity <= 0 ? 0 : (int) (18L * amount / capacity);
                // The bar grows upward from y 192, and OR-ing in full alpha makes the aspect
                // colour opaque.
                graphics.m_280509_(x + 1, f_97736_ + 192 - height, x + 22, f_97736_ + 192, 0xFF000000 | aspect.color());
                // Amounts are in hundredths, so 250 prints as 2.5.
                small(graphics, Component.m_237113_(String.format(Locale.ROOT, "%.1f", amount / 100.0F)), x, f_97736_ + 197, 0xFFFFFF, 0.65F);
            }
        }
        small(graphics, Component.m_237115_(f_97732_.turret.enabled() ? "thaumicfutures.autocaster.active"
                        : "thaumicfutures.autocaster.paused"), f_97735_ + 8, f_97736_ + 68,
                f_97732_.turret.enabled() ? 0x99FF99 : 0xFFCC77, 0.75F);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
        // The wand and battery hints appear only while those slots are empty.
        if (m_6774_(36, 29, 16, 16, mouseX, mouseY) && f_97732_.m_38853_(0).m_7993_().m_41619_()) {
            graphics.m_280557_(f_96547_, Component.m_237115_("thaumicfutures.autocaster.wand_slot"), mouseX, mouseY);
        }
        if (m_6774_(65, 29, 16, 16, mouseX, mouseY) && f_97732_.m_38853_(1).m_7993_().m_41619_()) {
            graphics.m_280557_(f_96547_, Component.m_237115_("thaumicfutures.autocaster.battery_slot"), mouseX, mouseY);
        }

        ItemStack wand = f_97732_.m_38853_(0).m_7993_();
        if (wand.m_41720_() instanceof CastingWandItem item) {
            // Same tag-sorted order as the background pass, so column i here matches the bar drawn
            // at column i.
            List<Aspect> aspects = TCAspects.catalog().primals().stream().sorted(Comparator.comparing(Aspect::tag)).toList();
            for (int i = 0; i < aspects.size(); i++) {
                int x = 8 + i * 27;
                // The hover box is 35 pixels tall, covering both the bar and the amount label
                // under it.
                if (m_6774_(x, 173, 23, 35, mouseX, mouseY)) {
                    Aspect aspect = aspects.get(i);
                    // Two decimals of the hundredths values, so 250 of 1000 reads 2.50 / 10.00.
                    graphics.m_280557_(f_96547_, Component.m_237115_("tc.aspect." + aspect.tag())
                                    .m_130946_(String.format(Locale.ROOT, " %.2f / %.2f",
                                            item.vis(wand, aspect) / 100.0F, item.capacity(wand) / 100.0F)),
                            mouseX, mouseY);
                }
            }
        }
    }
}
